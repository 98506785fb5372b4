import java.security.MessageDigest;

/**
 * The MD5 digest of some bytes, and the hex text of a digest.
 */
public final class MD5 {

    private final byte[] data;

    public MD5(byte[] data) {
        this.data = data;
    }

    public final byte[] digest() {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return new byte[16];
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            hex.append(Integer.toHexString((bytes[i] & 0xFF) | 0x100).substring(1));
        }
        return hex.toString();
    }
}
