/*
 * Tests LicenceService: that createLicence writes a quoted stored-procedure call carrying the
 * fields and the encrypted key, that encrypting then decrypting both licence kinds gives an equal
 * object with an equal hash, and that text which is not a licence key raises
 * InvalidLicenceException.
 */
package com.galreza.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.galreza.domain.Licence;
import com.galreza.domain.LicenceType;
import com.galreza.util.DesEncrypter;

public class LicenceServiceTest {

	/**
	 * Gives each test a fresh directory, removed after it runs.
	 */
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private final LicenceService service = new LicenceService();

	private Licence licenca(LicenceType tipo) {
		Licence licence = new Licence();
		licence.setFramework("Galreza");
		// The apostrophe checks that quoted values are escaped in the written SQL.
		licence.setProduto("D'Avila");
		licence.setVersao("1.2.03");
		licence.setImplementacao("Loja");
		licence.setNumeroUsuarios(5);
		licence.setTipoLicenca(tipo);
		return licence;
	}

	@Test
	public void createLicenceGravaChamadaComCamposEChave() throws Exception {
		Licence licence = licenca(LicenceType.DEFINITIVA);
		File arquivo = new File(pasta.getRoot(), "cliente");
		service.createLicence(licence, arquivo);

		String sql = new String(Files.readAllBytes(new File(arquivo.getPath() + ".gl").toPath()));
		// The quote in D'Avila is doubled, and the user count is written unquoted after a space,
		// ahead of implementacao and the key.
		String inicio = "CALL SP_ARMAZENA_LICENCA ('Galreza','D''Avila','1.2.03', 5,'Loja','";
		assertTrue(sql, sql.startsWith(inicio) && sql.endsWith("')"));
		String chave = sql.substring(inicio.length(), sql.length() - 2);
		// Decrypting the key in the file must rebuild a licence equal to the one written.
		assertEquals(licence, service.decryptLicence(chave));
	}

	@Test
	public void decryptLicenceDevolveCadaTipoDeLicenca() throws Exception {
		Licence definitiva = licenca(LicenceType.DEFINITIVA);
		Licence lida = service.decryptLicence(service.encryptLicence(definitiva));
		assertEquals(definitiva, lida);
		// The hashes are compared too, so equals and hashCode must agree after a round trip.
		assertEquals(definitiva.hashCode(), lida.hashCode());

		Licence temporaria = licenca(LicenceType.TEMPORARIA);
		// Fixed millisecond values make the dates comparable after the round trip.
		temporaria.setDataInicial(new Date(1700000000000L));
		temporaria.setDataFinal(new Date(1800000000000L));
		lida = service.decryptLicence(service.encryptLicence(temporaria));
		assertEquals(temporaria, lida);
		assertEquals(temporaria.hashCode(), lida.hashCode());
	}

	@Test
	public void decryptLicenceRecusaTextoQueNaoEChave() {
		// One input is not Base64 at all; the other is real ciphertext from a DesEncrypter keyed
		// with "pass" holding only three '#'-separated values.
		String[] chaves = { "isto não é uma chave", new DesEncrypter("pass").encrypt("Galreza#Vendas#1.2.03") };
		for (int i = 0; i < chaves.length; i++) {
			try {
				service.decryptLicence(chaves[i]);
				fail(chaves[i]);
			} catch (InvalidLicenceException e) {
			}
		}
	}
}
