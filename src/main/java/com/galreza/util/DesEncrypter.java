/*
 * Symmetric password-based encryption of strings, returned as Base64 text. The constructor derives
 * one key from the password with a fixed salt and iteration count, and initialises an encrypting
 * and a decrypting Cipher from it; both later methods reuse these.
 */
package com.galreza.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class DesEncrypter {

	private static final String ALGORITMO = "PBEWithMD5AndDES";
	private static final byte[] SALT = { (byte) 0x4A, (byte) 0x1C, (byte) 0x93, (byte) 0x07,
			(byte) 0xE5, (byte) 0x2B, (byte) 0x68, (byte) 0xD1 };
	private static final int ITERACOES = 19;

	private Cipher cifrador;
	private Cipher decifrador;

	/**
	 * Both ciphers get the same key and parameters, so decrypt only reverses encrypt from an
	 * instance built with the same password; any setup failure becomes IllegalStateException.
	 */
	public DesEncrypter(String senha) {
		try {
			SecretKey chave = SecretKeyFactory.getInstance(ALGORITMO)
					.generateSecret(new PBEKeySpec(senha.toCharArray()));
			PBEParameterSpec parametros = new PBEParameterSpec(SALT, ITERACOES);
			cifrador = Cipher.getInstance(ALGORITMO);
			cifrador.init(Cipher.ENCRYPT_MODE, chave, parametros);
			decifrador = Cipher.getInstance(ALGORITMO);
			decifrador.init(Cipher.DECRYPT_MODE, chave, parametros);
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Text goes to UTF-8 bytes, is encrypted, and the result is Base64-encoded.
	 */
	public String encrypt(String texto) {
		try {
			return Base64.getEncoder().encodeToString(cifrador.doFinal(texto.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Any failure, such as input that is not Base64 or was encrypted under another password,
	 * yields null instead of an exception.
	 */
	public String decrypt(String texto) {
		try {
			return new String(decifrador.doFinal(Base64.getDecoder().decode(texto)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
