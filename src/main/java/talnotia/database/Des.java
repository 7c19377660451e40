/*
 * Encrypts or decrypts a byte array with DES. Both directions go through one helper, which builds
 * the key from the password's bytes.
 */
package talnotia.database;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

// DES 加密解密，密钥为 8 字节的密码
public class Des {
	public static byte[] desCrypto(byte[] data, String password) throws Exception {
		return Crypt(Cipher.ENCRYPT_MODE, data, password);
	}

	public static byte[] decrypt(byte[] data, String password) throws Exception {
		return Crypt(Cipher.DECRYPT_MODE, data, password);
	}

	private static byte[] Crypt(int mode, byte[] data, String password) throws Exception {
		Cipher cipher = Cipher.getInstance("DES");
		// DESKeySpec uses the first 8 bytes of the key material and throws if fewer are given.
		// getBytes uses the platform charset.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(password.getBytes())));
		return cipher.doFinal(data);
	}
}
