/*
 * Holds the licence fields for a framework, product, version and implementation, plus a user
 * count, a licence type and, for temporary licences, a start and end date. Callers fill it through
 * setters and then check it with isValid. valuesAreEquals matches a licence against four key
 * strings. toString, hashCode and equals give a text form, hashing and value equality over all
 * eight fields.
 */
package com.galreza.domain;

import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.math.NumberUtils;

public class Licence {

	private String framework;
	private String produto;
	private String versao;
	private String implementacao;
	/**
	 * Stays null when a decrypted user count is not numeric; isValid treats that as invalid.
	 */
	private Integer numeroUsuarios;
	private LicenceType tipoLicenca;
	/**
	 * Only checked by isValid when the type is TEMPORARIA; for other types it can stay null.
	 */
	private Date dataInicial;
	private Date dataFinal;

	public void setFramework(String framework) {
		this.framework = framework;
	}

	public String getFramework() {
		return framework;
	}

	public void setProduto(String produto) {
		this.produto = produto;
	}

	public String getProduto() {
		return produto;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public String getVersao() {
		return versao;
	}

	public void setImplementacao(String implementacao) {
		this.implementacao = implementacao;
	}

	public String getImplementacao() {
		return implementacao;
	}

	public void setNumeroUsuarios(Integer numeroUsuarios) {
		this.numeroUsuarios = numeroUsuarios;
	}

	public Integer getNumeroUsuarios() {
		return numeroUsuarios;
	}

	public void setTipoLicenca(LicenceType tipoLicenca) {
		this.tipoLicenca = tipoLicenca;
	}

	public LicenceType getTipoLicenca() {
		return tipoLicenca;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	public Date getDataFinal() {
		return dataFinal;
	}

	/**
	 * Returns true only when all four key fields match their arguments, ignoring letter case, for
	 * example "Core" against "core"; the other fields are not compared.
	 */
	public Boolean valuesAreEquals(String framework, String produto,
			String versao, String implementacao) {
		if (this.getFramework().equalsIgnoreCase(framework)
				&& this.getProduto().equalsIgnoreCase(produto)
				&& this.getVersao().equalsIgnoreCase(versao)
				&& this.getImplementacao().equalsIgnoreCase(implementacao)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks each rule in turn and returns false at the first one that fails, so an unset field
	 * anywhere makes the licence invalid.
	 */
	public Boolean isValid() {
		if (StringUtils.isBlank(this.framework))
			return false;
		if (StringUtils.isBlank(this.produto))
			return false;
		// A version of exactly "0.0.00" is treated the same as a blank version.
		if (StringUtils.isBlank(this.versao)
				|| this.versao.equals("0.0.00"))
			return false;
		if (StringUtils.isBlank(this.implementacao))
			return false;
		// A null count gives String.valueOf "null", which is not a number, so a null count returns
		// false here before the comparison below can unbox it.
		if ((this.numeroUsuarios == null)
				&& (!NumberUtils.isNumber(String.valueOf(this.numeroUsuarios))))
			return false;
		// Zero and negative user counts are rejected; a count of 1 is the smallest valid value.
		if (this.numeroUsuarios <= 0)
			return false;

		if (this.tipoLicenca == null)
			return false;

		// Only a temporary licence needs a date range; any other type is valid without dates.
		if (this.tipoLicenca.getName().equalsIgnoreCase(
				LicenceType.TEMPORARIA.getName())) {
			if (this.dataInicial == null)
				return false;
			if (this.dataFinal == null)
				return false;
			// The start must be strictly earlier than the end, so a range whose two instants are
			// equal is rejected.
			if (this.dataInicial.getTime() >= this.dataFinal.getTime())
				return false;
		}

		return true;
	}

	/**
	 * Appends each non-empty field followed by a comma, so the text always ends with a comma, e.g.
	 * "fw,prod,1.0,impl,5,"; a licence with no fields set gives an empty string.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		if (!StringUtils.isEmpty(this.framework))
			result.append(this.framework).append(",");
		if (!StringUtils.isEmpty(this.produto))
			result.append(this.produto).append(",");
		if (!StringUtils.isEmpty(this.versao))
			result.append(this.versao).append(",");
		if (!StringUtils.isEmpty(this.implementacao))
			result.append(this.implementacao).append(",");
		if ((this.numeroUsuarios != null) && (this.numeroUsuarios > 0))
			result.append(String.valueOf(this.numeroUsuarios)).append(",");
		if (this.tipoLicenca != null)
			result.append(this.tipoLicenca.getName()).append(",");
		if (this.dataInicial != null)
			result.append(this.dataInicial.toString()).append(",");
		if (this.dataFinal != null)
			result.append(this.dataFinal.toString()).append(",");

		return result.toString();
	}

	/**
	 * Hashes the licence type by its name, while the other seven fields are hashed as objects.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(357504959, 1759723435)
				.append(this.framework)
				.append(this.produto).append(this.versao)
				.append(this.implementacao).append(this.numeroUsuarios)
				.append(this.tipoLicenca.getName()).append(this.dataInicial)
				.append(this.dataFinal).toHashCode();
	}

	/**
	 * Two licences are equal only when all eight fields match exactly, with case-sensitive
	 * strings, unlike valuesAreEquals.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof Licence)) {
			return false;
		}
		Licence licence = (Licence) object;
		return new EqualsBuilder()
				.append(this.framework, licence.framework)
				.append(this.produto, licence.produto)
				.append(this.versao, licence.versao)
				.append(this.implementacao, licence.implementacao)
				.append(this.numeroUsuarios, licence.numeroUsuarios)
				.append(this.tipoLicenca, licence.tipoLicenca)
				.append(this.dataInicial, licence.dataInicial)
				.append(this.dataFinal, licence.dataFinal).isEquals();
	}
}
