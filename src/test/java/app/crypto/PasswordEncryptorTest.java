package app.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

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
}
