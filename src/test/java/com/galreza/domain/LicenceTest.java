/*
 * Checks Licence's rules one at a time: which missing or bad fields make isValid false, the date
 * ordering a TEMPORARIA licence needs, case-insensitive matching in valuesAreEquals, and the
 * comma-joined toString.
 */
package com.galreza.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class LicenceTest {

	/**
	 * A DEFINITIVA licence with every text field and the user count set and no dates, which must
	 * itself be valid.
	 */
	private Licence definitiva() {
		Licence licence = new Licence();
		licence.setFramework("Galreza");
		licence.setProduto("Vendas");
		licence.setVersao("1.2.03");
		licence.setImplementacao("Loja");
		licence.setNumeroUsuarios(5);
		licence.setTipoLicenca(LicenceType.DEFINITIVA);
		return licence;
	}

	@Test
	public void isValidAplicaCadaRegra() {
		assertTrue(definitiva().isValid());

		// Each case starts from a fresh licence so only one field breaks it; a blank " ", a null,
		// an empty string and the version "0.0.00" are all rejected.
		Licence licence = definitiva();
		licence.setFramework(" ");
		assertFalse(licence.isValid());
		licence = definitiva();
		licence.setProduto(null);
		assertFalse(licence.isValid());
		licence = definitiva();
		licence.setVersao("0.0.00");
		assertFalse(licence.isValid());
		licence = definitiva();
		licence.setImplementacao("");
		assertFalse(licence.isValid());
		licence = definitiva();
		// Both a null and a zero user count must fail.
		licence.setNumeroUsuarios(null);
		assertFalse(licence.isValid());
		licence.setNumeroUsuarios(0);
		assertFalse(licence.isValid());
		licence = definitiva();
		licence.setTipoLicenca(null);
		assertFalse(licence.isValid());
	}

	@Test
	public void isValidExigeDatasOrdenadasNaTemporaria() {
		Licence licence = definitiva();
		licence.setTipoLicenca(LicenceType.TEMPORARIA);
		// Without dates, with only a start date, and with start equal to end (both 1000 ms) the
		// licence is invalid; only end 2000 after start 1000 passes.
		assertFalse(licence.isValid());
		licence.setDataInicial(new Date(1000L));
		assertFalse(licence.isValid());
		licence.setDataFinal(new Date(1000L));
		assertFalse(licence.isValid());
		licence.setDataFinal(new Date(2000L));
		assertTrue(licence.isValid());
	}

	@Test
	public void valuesAreEqualsIgnoraCaixaMasNaoValores() {
		Licence licence = definitiva();
		// Case is ignored, but a change in any one of the four values fails the match.
		assertTrue(licence.valuesAreEquals("GALREZA", "vendas", "1.2.03", "LOJA"));
		assertFalse(licence.valuesAreEquals("Outro", "Vendas", "1.2.03", "Loja"));
		assertFalse(licence.valuesAreEquals("Galreza", "Outro", "1.2.03", "Loja"));
		assertFalse(licence.valuesAreEquals("Galreza", "Vendas", "1.2.04", "Loja"));
		assertFalse(licence.valuesAreEquals("Galreza", "Vendas", "1.2.03", "Outra"));
	}

	@Test
	public void toStringListaSoCamposPreenchidos() {
		Licence licence = definitiva();
		licence.setImplementacao(null);
		// Each set field is followed by a comma; the null implementacao and the unset dates are
		// left out.
		assertEquals("Galreza,Vendas,1.2.03,5,DEFINITIVA,", licence.toString());
	}
}
