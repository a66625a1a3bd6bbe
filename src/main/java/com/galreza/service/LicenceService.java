/*
 * Turns a Licence into an encrypted text token and back, and writes a file holding a
 * stored-procedure call that carries that token. encryptLicence joins the fields with "#" and
 * encrypts the result. decryptLicence reverses this and rebuilds a Licence from six or eight
 * parts. createLicence uses encryptLicence for the last argument of the call it writes.
 */
package com.galreza.service;

import com.galreza.domain.Licence;
import com.galreza.domain.LicenceType;
import com.galreza.util.DesEncrypter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class LicenceService {
	
	/**
	 * Fields must not contain this character, or splitting in decryptLicence yields the wrong
	 * number of parts.
	 */
	private static final String DELIMITER = "#";

	/**
	 * Writes one CALL statement to the given path with ".gl" appended; string arguments are
	 * SQL-escaped and quoted, the user count is written unquoted, and the encrypted licence comes
	 * last.
	 */
	public void createLicence(Licence licence, File licenceFile) throws IOException {
		try {

			File outFile = new File(licenceFile.getAbsolutePath() + ".gl");
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(outFile));
			PrintWriter saida = new PrintWriter(writer);

			StringBuilder sql = new StringBuilder();

			sql.append("CALL SP_ARMAZENA_LICENCA (");
			sql.append("'").append(StringEscapeUtils.escapeSql(licence.getFramework())).append("'");

			sql.append(",'").append(StringEscapeUtils.escapeSql(licence.getProduto())).append("'");

			sql.append(",'").append(StringEscapeUtils.escapeSql(licence.getVersao())).append("'");

			sql.append(", ").append(licence.getNumeroUsuarios());

			sql.append(",'").append(StringEscapeUtils.escapeSql(licence.getImplementacao())).append("'");

			sql.append(",'").append(encryptLicence(licence)).append("'");

			sql.append(")");

			saida.print(sql.toString());
			saida.close();
			writer.close();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e.getMessage());
		}

	}

	/**
	 * Decrypts the token with the same passphrase used by encryptLicence, so a token is only
	 * readable here if it was produced with that key.
	 */
	public Licence decryptLicence(String licenceValue) throws InvalidLicenceException {
		DesEncrypter encrypter = new DesEncrypter("pass");

		String decrypted = encrypter.decrypt(licenceValue);

		if (decrypted == null) {
			throw new InvalidLicenceException("Não foi possível realizar a descriptografia dos dados.");
		}

		// A definitive licence is encoded with a trailing "#", which split drops, so
		// "fw#prod#1.0#impl#5#T#" gives six parts; a temporary one ends with two time values and
		// gives eight.
		String[] splitedString = decrypted.split(DELIMITER);

		Licence licence = new Licence();

		if ((splitedString != null) && ((splitedString.length == 6) || (splitedString.length == 8))) {
			licence.setFramework(splitedString[0]);
			licence.setProduto(splitedString[1]);
			licence.setVersao(splitedString[2]);
			licence.setImplementacao(splitedString[3]);

			// A non-numeric count leaves the user count null rather than failing.
			if (StringUtils.isNumeric(splitedString[4])) {
				licence.setNumeroUsuarios(Integer.valueOf(splitedString[4]));
			}

			// The type name must agree with the part count; a mismatch leaves the type null and
			// returns the licence without error, so callers should still run isValid.
			if ((splitedString.length == 6)
					&& (LicenceType.DEFINITIVA.getName().equalsIgnoreCase(splitedString[5]))) {
				licence.setTipoLicenca(LicenceType.DEFINITIVA);
			} else {
				if ((splitedString.length == 8)
						&& (LicenceType.TEMPORARIA.getName().equalsIgnoreCase(splitedString[5]))) {

					Date dataInicial = null;
					Date dataFinal = null;

					// Each date is kept as null when its part is not numeric; otherwise it is read
					// as epoch milliseconds.
					if (NumberUtils.isNumber(splitedString[6])) {
						dataInicial = new Date(Long.parseLong(splitedString[6]));
					}
					if (NumberUtils.isNumber(splitedString[7])) {
						dataFinal = new Date(Long.parseLong(splitedString[7]));
					}

					licence.setTipoLicenca(LicenceType.TEMPORARIA);
					licence.setDataInicial(dataInicial);
					licence.setDataFinal(dataFinal);
				}
			}

		} else {
			throw new InvalidLicenceException("Dados da licença são inválidos.");
		}
		return licence;
	}

	/**
	 * Builds "framework#product#version#implementation#count#type#" and, for temporary licences,
	 * adds "start#end" in epoch milliseconds before encrypting; decryptLicence expects exactly
	 * this layout.
	 */
	public String encryptLicence(Licence licence) {
		DesEncrypter encrypter = new DesEncrypter("pass");
		StringBuilder result = new StringBuilder();

		result.append(licence.getFramework());
		result.append(DELIMITER);
		result.append(licence.getProduto());
		result.append(DELIMITER);
		result.append(licence.getVersao());
		result.append(DELIMITER);
		result.append(licence.getImplementacao());
		result.append(DELIMITER);
		result.append(String.valueOf(licence.getNumeroUsuarios()));
		result.append(DELIMITER);
		result.append(licence.getTipoLicenca().getName());
		result.append(DELIMITER);

		// Only temporary licences carry dates, so both dates must be set for that type.
		if (licence.getTipoLicenca().equals(LicenceType.TEMPORARIA)) {
			result.append(String.valueOf(licence.getDataInicial().getTime()));
			result.append(DELIMITER);
			result.append(String.valueOf(licence.getDataFinal().getTime()));
		}

		return encrypter.encrypt(result.toString());
	}
}
