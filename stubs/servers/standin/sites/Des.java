// Part of the stand-in for the comic and novel sites (SiteServer): encodes the fields that the
// parsers pass through CryptDesManager.decodeContent, as the sites send them.
package standin.sites;

import com.jni.crypt.project.CryptDesManager;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Des {

    private Des() {
    }

    /** DES/ECB/PKCS5Padding with the first 8 bytes of CryptDesManager.KEY, as Base64 text. */
    public static String encode(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CryptDesManager.KEY.getBytes(StandardCharsets.UTF_8), 0, 8, "DES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
