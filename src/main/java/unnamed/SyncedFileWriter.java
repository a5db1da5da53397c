/*
 * Writes to a file through a buffer and can force the data onto storage. Writes collect in a
 * BufferedOutputStream over the RandomAccessFile's descriptor, while seek and setLength act
 * directly on the RandomAccessFile.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Synced file writer implementation.
 */
public class SyncedFileWriter implements RandomWriter
{
    private final RandomAccessFile file;
    private final FileDescriptor fileDescriptor;
    private final BufferedOutputStream bufferedOutput;

    public SyncedFileWriter(File file) throws IOException
    {
        this.file = new RandomAccessFile(file, "rw");
        fileDescriptor = this.file.getFD();
        // Both objects share one descriptor and one file position, so buffered bytes land wherever
        // the position is when they are flushed; call flushAndSync before seek to keep them at the
        // intended offset.
        bufferedOutput = new BufferedOutputStream(new FileOutputStream(this.file.getFD()));
    }

    @Override
    public void close() throws IOException
    {
        // The buffer is closed first so that its pending bytes reach the file before the file
        // itself is closed.
        bufferedOutput.close();
        file.close();
    }

    @Override
    public void seek(long offset) throws IOException
    {
        file.seek(offset);
    }

    @Override
    public void setLength(long length) throws IOException
    {
        file.setLength(length);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException
    {
        bufferedOutput.write(buffer, offset, count);
    }

    @Override
    public void flushAndSync() throws IOException
    {
        // flush hands the buffered bytes to the operating system, then sync forces them onto the
        // storage device.
        bufferedOutput.flush();
        fileDescriptor.sync();
    }

    public static class Factory implements RandomWriterProvider.WriterFactoryType
    {
        @Override
        public RandomWriter create(File file) throws IOException
        {
            return new SyncedFileWriter(file);
        }

        @Override
        public boolean isSupported()
        {
            // Always true, since this writer uses only standard java.io classes.
            return true;
        }
    }
}
