/*
 * Reads and writes bit fields over a byte array, most significant bit first. The cursor is a byte
 * index plus a bit offset within that byte. Bit-level calls (readBits, readBoolean, readBytes,
 * writeBits, advanceBits) may leave the cursor mid-byte. Byte-level calls (readRawBytes,
 * readString, skipBytes, getBytePos) require a byte boundary, so alignToByte goes between the two
 * kinds. Most moves end with validatePosition, which keeps the cursor within the first size bytes;
 * size may be smaller than the array.
 */
package unnamed;

import java.nio.charset.Charset;

public final class BitStream{
	public byte[] data;
	/**
	 * Index of the byte holding the next bit; together with bitOffset it forms the cursor.
	 */
	private int bytePos;
	/**
	 * Bits already consumed in the current byte, counted from its high end; kept in 0..7 between
	 * calls.
	 */
	private int bitOffset;
	/**
	 * Usable byte count, possibly less than data.length.
	 */
	private int size;

	public BitStream(){
		this.data = BitUtils.EMPTY_BYTE_ARRAY;
	}

	public BitStream(byte[] data, int length){
		this.data = data;
		this.size = length;
	}

	public BitStream(byte[] buf){
		this(buf, buf.length);
	}

	private void validatePosition(){
		// The cursor may sit just past the last usable byte only with no bits consumed there,
		// which marks a fully used stream.
		Preconditions.checkState(this.bytePos >= 0 && (this.bytePos < this.size || this.bytePos == this.size && this.bitOffset == 0));
	}

	public void skipBytes(int n){
		Preconditions.checkState(this.bitOffset == 0);
		this.bytePos += n;
		this.validatePosition();
	}

	public void writeBits(int value, int length){
		// Masking drops bits above length. At 32 the shift count wraps and the mask would be zero,
		// so the full value is kept.
		if(length < 32){
			value &= (1 << length) - 1;
		}

		// Example: bitOffset 3, length 10. The current byte takes the top 5 value bits in its low
		// end (shift 0) and keeps its own 3 high bits. The loop is skipped with 5 bits left, and
		// the last step puts them in the next byte's high end, keeping its low 3.
		int firstByteAvailableBits = Math.min(8 - this.bitOffset, length);
		int firstByteShift = 8 - this.bitOffset - firstByteAvailableBits;

		this.data[this.bytePos] = (byte)((this.data[this.bytePos] & ~(((1 << firstByteAvailableBits) - 1) << firstByteShift)) |
			(value >>> (length - firstByteAvailableBits)) << firstByteShift
		);
		int remain = length - firstByteAvailableBits;
		int byteIndex = this.bytePos + 1;

		// Stops at 8, not 7, so the last chunk, full or partial, goes through the merge below; at
		// remain 8 its keep-mask is zero and the whole byte is replaced.
		while(remain > 8){
			this.data[byteIndex] = (byte)(value >>> (remain - 8));
			remain -= 8;
			byteIndex++;
		}

		// keep the low bits of the last byte, the remaining value bits go into its high bits
		firstByteAvailableBits = 8 - remain;
		this.data[byteIndex] = (byte)((this.data[byteIndex] & ((1 << firstByteAvailableBits) - 1)) |
			((value & ((1 << remain) - 1)) << firstByteAvailableBits)
		);

		// The cursor moves only after the writes, which index from the old position.
		this.advanceBits(length);
		this.validatePosition();
	}

	public int getBytePos(){
		Preconditions.checkState(this.bitOffset == 0);
		return this.bytePos;
	}

	public int readBits(int bits){
		if(bits == 0){
			return 0;
		} else{
			this.bitOffset += bits;

			int result;
			// bitOffset now counts bits past the start of the current byte. Each whole byte is
			// placed at shift bitOffset, and the mask below strips its already consumed high bits.
			// Example: offset 3 with 10 bits gives 13, so one byte goes in at shift 5 and the next
			// byte's top 5 bits fill bits 0..4.
			for(result = 0; this.bitOffset > 8; result |= (255 & this.data[this.bytePos++]) << this.bitOffset){
				this.bitOffset -= 8;
			}

			result |= (255 & this.data[this.bytePos]) >> (8 - this.bitOffset);
			result &= -1 >>> (32 - bits);
			// The loop stops at exactly 8, so a read ending on a byte boundary is carried into the
			// next byte here.
			if(this.bitOffset == 8){
				this.bitOffset = 0;
				this.bytePos++;
			}

			this.validatePosition();
			return result;
		}
	}

	public String readString(int bytesCount, Charset charset){
		byte[] bytes = new byte[bytesCount];
		this.readRawBytes(bytes, 0, bytesCount);
		return new String(bytes, charset);
	}

	public void useBuffer(byte[] buf, int len){
		this.data = buf;
		this.bytePos = 0;
		this.bitOffset = 0;
		this.size = len;
	}

	public long readLong(int bitsCount){
		// Above 32 bits, the leading bitsCount-32 bits are read before the following 32, since
		// Java evaluates arguments left to right.
		return bitsCount <= 32 ? BitUtils.toUnsignedLong(this.readBits(bitsCount)) : BitUtils.toLong(this.readBits(bitsCount - 32), this.readBits(32));
	}

	public String readUtf8String(int byteCount){
		return this.readString(byteCount, Charsets.UTF_8);
	}

	public void alignToByte(){
		if(this.bitOffset != 0){
			this.bitOffset = 0;
			++this.bytePos;
			this.validatePosition();
		}
	}

	public void skipBit(){
		++this.bitOffset;
		if(this.bitOffset == 8){
			this.bitOffset = 0;
			++this.bytePos;
		}

		this.validatePosition();
	}

	/**
	 * length is in bits. Each whole output byte joins the unread low part of one byte with the
	 * high part of the next. A trailing partial byte fills the high end of buf[end].
	 */
	public void readBytes(byte[] buf, int start, int length){
		int end = (length >> 3) + start;

		int remainingBits;
		for(remainingBits = start; remainingBits < end; ++remainingBits){
			buf[remainingBits] = (byte)(this.data[this.bytePos++] << this.bitOffset);
			buf[remainingBits] |= (byte)((255 & this.data[this.bytePos]) >> 8 - this.bitOffset);
		}

		// The tail keeps the low 8-remainingBits bits of buf[end]. Example: offset 6 with 4 bits
		// puts the current byte's low 2 bits in bits 7..6, and bitOffset goes -2 then 2. The next
		// byte's top 2 bits then land in bits 5..4.
		remainingBits = length & 7;
		if(remainingBits != 0){
			buf[end] = (byte)(buf[end] & 255 >> remainingBits);
			if(this.bitOffset + remainingBits > 8){
				buf[end] |= (byte)((255 & this.data[this.bytePos++]) << this.bitOffset);
				this.bitOffset -= 8;
			}

			this.bitOffset += remainingBits;

			buf[end] |= (byte)((255 & this.data[this.bytePos]) >> 8 - this.bitOffset << 8 - remainingBits);
			if(this.bitOffset == 8){
				this.bitOffset = 0;
				++this.bytePos;
			}

			this.validatePosition();
		}
	}

	public boolean readBoolean(){
		// The mask 128 >> bitOffset picks the next bit from the high end.
		boolean value = (this.data[this.bytePos] & 128 >> this.bitOffset) != 0;
		this.skipBit();
		return value;
	}

	public int getBitsLeft(){
		// Example: size 10, bytePos 3, bitOffset 5 gives 56 - 5 = 51.
		return (this.size - this.bytePos) * 8 - this.bitOffset;
	}

	public void setBitPosition(int position){
		// Example: position 21 gives byte 2, offset 5.
		this.bytePos = position / 8;
		this.bitOffset = position - this.bytePos * 8;
		this.validatePosition();
	}

	public void setBuffer(byte[] buffer){
		this.useBuffer(buffer, buffer.length);
	}

	public void loadFrom(ByteChunk buffer){
		this.useBuffer(buffer.getData(), buffer.getLimit());
		// The chunk's position counts bytes, so it is scaled to bits.
		this.setBitPosition(buffer.getPosition() * 8);
	}

	public int getBitPosition(){
		return this.bytePos * 8 + this.bitOffset;
	}

	public void advanceBits(int numBits){
		// Example: offset 6 plus 11 bits moves one byte with offset 9, which carries to one more
		// byte and offset 1.
		int bytesDiff = numBits / 8;
		this.bytePos += bytesDiff;
		this.bitOffset += numBits - bytesDiff * 8;
		if(this.bitOffset > 7){
			++this.bytePos;
			this.bitOffset -= 8;
		}

		this.validatePosition();
	}

	public void readRawBytes(byte[] buffer, int start, int length){
		// A raw copy works only on whole bytes, so the cursor must be aligned.
		Preconditions.checkState(this.bitOffset == 0);

		System.arraycopy(this.data, this.bytePos, buffer, start, length);
		this.bytePos += length;
		this.validatePosition();
	}
}
