/*
 * Runs one full round trip by hand: it fills a 30-day TEMPORARIA licence, has LicenceService write
 * it as a stored-procedure call to a ".gl" file beside a fresh temp path, prints that text, then
 * cuts the encrypted key out of it and decrypts it back into a Licence whose validity is printed.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import com.galreza.domain.Licence;
import com.galreza.domain.LicenceType;
import com.galreza.service.LicenceService;

public class LicenceExample {

	public static void main(String[] args) throws Exception {
		Licence licence = new Licence();
		licence.setFramework("Galreza");
		licence.setProduto("Vendas");
		licence.setVersao("1.0.01");
		licence.setImplementacao("Loja Centro");
		licence.setNumeroUsuarios(10);
		licence.setTipoLicenca(LicenceType.TEMPORARIA);
		licence.setDataInicial(new Date());
		// The long literal keeps the product from overflowing int: 30 days is 2,592,000,000 ms,
		// above Integer.MAX_VALUE.
		licence.setDataFinal(new Date(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000));

		LicenceService service = new LicenceService();
		File arquivo = new File(Files.createTempDirectory("licenca").toFile(), "cliente");
		service.createLicence(licence, arquivo);

		String sql = new String(Files.readAllBytes(new File(arquivo.getPath() + ".gl").toPath()));
		System.out.println(sql);

		// The key is the last quoted argument, so it starts after the final ",'" and ends before
		// the closing "')".
		String chave = sql.substring(sql.lastIndexOf(",'") + 2, sql.length() - 2);
		Licence lida = service.decryptLicence(chave);
		System.out.println(lida + " valida: " + lida.isValid());
	}
}
