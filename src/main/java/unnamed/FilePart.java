package unnamed;

public class FilePart {

    /**
     * The index of this part.
     */
    public final int partIndex;
    /**
     * The number of parts into which the resource is divided.
     */
    public final int partCount;
    /**
     * The length of the part, in bytes.
     */
    public final long partLength;
    /**
     * The length of the entire resource, in bytes.
     */
    public final long fileLength;
    /**
     * The start position of the part in the resource.
     */
    public final long start;
    /**
     * The end position of the part in the resource.
     */
    public final long end;

    public FilePart(int partIndex, int partCount, long partLength, long fileLength, long start, long end) {
        this.partIndex = partIndex;
        this.partCount = partCount;
        this.partLength = partLength;
        this.fileLength = fileLength;
        this.start = start;
        this.end = end;
    }

    /**
     * Returns true if the resource is divided to parts, false otherwise.
     *
     * @return true if the resource is divided to parts, false otherwise
     */
    public boolean hasParts() {
        return partCount != 0;
    }

    /**
     * Returns true if the part is the last one of the resource, false otherwise.
     *
     * @return true if the part is the last one of the resource, false otherwise
     */
    public boolean isLastPart() {
        return partIndex + 1 == partCount;
    }

    /**
     * Returns true if the part is the first one of the resource, false otherwise.
     *
     * @return true if the part is the first one of the resource, false otherwise
     */
    public boolean isFirstPart() {
        return partIndex == 0;
    }

    /**
     * Returns the name of the part containing this object's index.
     *
     * @param fileName the name of the file
     */
    public String getPartFileName(final String fileName) {
        return FileNameFormatter.format(fileName, partIndex);
    }

    /**
     * Returns true if the resource consists of one part, false otherwise.
     *
     * @return true if the resource consists of one part, false otherwise
     */
    public boolean isSinglePart() {
        return partCount == 1;
    }
}
