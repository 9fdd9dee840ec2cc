package unnamed;

/**
 * One fixed transformation of a block: reads input, writes output.
 */
interface BlockTransform {
    void transform(byte[] input, byte[] output);
}
