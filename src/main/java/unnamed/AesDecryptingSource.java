/*
 * Decrypts an upstream stream with AES in CBC mode as it is read. open builds and initializes a
 * cipher from the stored key and IV, wraps the upstream source in a DataSourceInputStream and then
 * a CipherInputStream, and read pulls plaintext through that stream. open returns -1, the unknown
 * length, because the decrypted size is not computed up front. open must come before read, and
 * close drops the cipher stream and closes the upstream.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptingSource implements DataSource {
	private final DataSource upstream;
    private final byte[] secretKey;
    private final byte[] iv;
    @Nullable
    private CipherInputStream cipherStream;

    public AesDecryptingSource(DataSource upstream, byte[] secretKey, byte[] iv) {
        this.upstream = upstream;
        this.secretKey = secretKey;
        this.iv = iv;
    }

    /**
     * Overridable cipher factory. With PKCS7 padding, the cipher stream strips the padding from
     * the final block at end of stream.
     */
    public Cipher createCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        return Cipher.getInstance("AES/CBC/PKCS7Padding");
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        Preconditions.checkNotNull(transferListener);
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        Cipher cipher;
        try {
            cipher = this.createCipher();
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            // open declares only IOException, so a missing algorithm or padding is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }

        SecretKeySpec keySpec = new SecretKeySpec(this.secretKey, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(this.iv);

        try {
            // A fresh cipher is initialized on every open, so each open starts a new CBC chain
            // from the stored IV. A key or IV of a length AES rejects surfaces here as a
            // RuntimeException.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e);
        }

        DataSourceInputStream inputStream = new DataSourceInputStream(this.upstream, dataSpec);
        this.cipherStream = new CipherInputStream(inputStream, cipher);
        // cipherStream is assigned before the upstream is opened, so if opening throws, a later
        // close still closes the upstream.
        inputStream.open();
        return -1L;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        Preconditions.checkNotNull(cipherStream);
        int bytesRead = this.cipherStream.read(buffer, offset, length);
        // Any negative end-of-stream result becomes -1.
        return bytesRead < 0 ? -1 : bytesRead;
    }

    @Override
    @Nullable
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public final Map<String, List<String>> getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        // The null check makes close before open, or a second close, do nothing. The cipher stream
        // is only released, not closed itself.
        if (this.cipherStream != null) {
            this.cipherStream = null;
            this.upstream.close();
        }
    }
}
