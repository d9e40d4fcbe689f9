package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** The password sent at login and registration: RSA blocks of 117 plain bytes, joined and in Base64. */
public class PasswordEncryptorTest {

    @Test
    public void encryptsEachBlockOf117BytesWithThe1024BitKey() {
        assertEquals(128, Base64.decode(PasswordEncryptor.encrypt("secret1")).length);
        StringBuilder longer = new StringBuilder();
        for (int i = 0; i < 118; i++) {
            longer.append('a');
        }
        assertEquals(256, Base64.decode(PasswordEncryptor.encrypt(longer.toString())).length);
    }

    @Test
    public void nullPasswordGivesEmptyString() {
        assertEquals("", PasswordEncryptor.encrypt(null));
    }

    @Test
    public void base64RoundTripsEveryPaddingLength() {
        for (String s : new String[] {"a", "ab", "abc", "abcd"}) {
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            assertArrayEquals(bytes, Base64.decode(Base64.encode(bytes)));
        }
    }
}
