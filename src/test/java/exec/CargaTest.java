/*
 * Builds fixed-width input lines with registro, feeds them to Lectura.leer, then reads each table
 * back through filas as pipe-joined strings and compares. Every test starts from vaciarTablas,
 * which opens a fresh connection through Conectar and truncates all tables in TABLAS, so the
 * expected rows come from that test's single leer call.
 */
package exec;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs Lectura.leer against the MariaDB server that db/start.sh starts, with the six tables emptied
 * before each test.
 */
public class CargaTest {
	/**
	 * The names are pasted straight into SQL text, both for truncating and for the row counts in
	 * sinArchivoNoEscribeNada.
	 */
	static final String[] TABLAS = {"Persona", "Deuda", "informacion_CMR", "Fono", "mail_old", "Direcciones"};
	Connection conexion;
	
	@Before
	public void vaciarTablas() throws SQLException {
		conexion = new Conectar().getConnection();
		try (Statement st = conexion.createStatement()) {
			for (String tabla : TABLAS) {
				st.executeUpdate("TRUNCATE TABLE " + tabla);
			}
		}
	}
	
	@Test
	public void cargaCadaRegistroEnLasSeisTablas() throws Exception {
		File archivo = File.createTempFile("asignacionCmr", ".txt");
		archivo.deleteOnExit();
		// Dropping the first character shifts every field one column left and leaves 734
		// characters; the assertions expect no row for this Rut in any table.
		String otroLargo = registro("11111111-1", "22229999", "5").substring(1);
		Files.writeString(archivo.toPath(), registro("12345678-9", "22221111", "13101") + "\n"
				+ otroLargo + "\n" + registro("98765432-1", "", "") + "\n");
		
		new Lectura().leer(archivo.getPath());
		
		assertEquals(Arrays.asList("12345678|9|JUAN CARLOS|PEREZ|SOTO|1990-12-25", "98765432|1|JUAN CARLOS|PEREZ|SOTO|1990-12-25"),
				filas("SELECT * FROM Persona ORDER BY Rut"));
		assertEquals(Arrays.asList("OP12345678-9|2024-02-01|150000|12345678|SUC01", "OP98765432-1|2024-02-01|150000|98765432|SUC01"),
				filas("SELECT * FROM Deuda ORDER BY Rut"));
		assertEquals(Arrays.asList("A|JUAN PEREZ", "A|JUAN PEREZ"), filas("SELECT * FROM informacion_CMR"));
		// The expected groups pair the offset-227 number with area code 9 from offset 197, storing
		// a blank one as 0, while the four fixed numbers get an empty area code once per loaded
		// record.
		assertEquals(Arrays.asList("|22220002|2", "|22220003|2", "|22220004|2", "|22220005|2", "9|0|1", "9|22221111|1"),
				filas("SELECT Codigo_Area, Numero_Telefono, COUNT(*) FROM Fono WHERE Origen='Tiendaria' AND Fecha_ingreso=CURDATE() GROUP BY 1, 2 ORDER BY 1, 2"));
		assertEquals(Arrays.asList("12345678|5", "98765432|5"), filas("SELECT Rut, COUNT(*) FROM Fono GROUP BY Rut ORDER BY Rut"));
		assertEquals(Arrays.asList("juan@correo.cl|12345678|Tiendaria", "juan@correo.cl|98765432|Tiendaria"),
				filas("SELECT * FROM mail_old ORDER BY rut"));
		// For the third record the comuna is blank, and the expected rows hold 1 in that column.
		assertEquals(Arrays.asList("AV SIEMPRE VIVA 742|DEPTO 1|8320000|12345678|13101", "CALLE 2|OF 3|8320001|12345678|13101",
				"AV SIEMPRE VIVA 742|DEPTO 1|8320000|98765432|1", "CALLE 2|OF 3|8320001|98765432|1"),
				filas("SELECT * FROM Direcciones ORDER BY rut, direccion"));
	}
	
	@Test
	public void registroSinFechaOSinRutNoCortaLaCarga() throws Exception {
		File archivo = File.createTempFile("asignacionCmr", ".txt");
		archivo.deleteOnExit();
		String sinFecha = registro("11111111-1", "1", "5");
		// Offsets 126 to 134 hold the birth date; eight spaces blank it without changing the
		// 735-character length.
		sinFecha = sinFecha.substring(0, 126) + " ".repeat(8) + sinFecha.substring(134);
		Files.writeString(archivo.toPath(), sinFecha + "\n" + registro("", "1", "5") + "\n" + registro("12345678-9", "1", "5") + "\n");
		
		new Lectura().leer(archivo.getPath());
		
		// The text null comes from StringJoiner.add on a SQL NULL, while the blank-Rut record is
		// expected with empty Rut and digit.
		assertEquals(Arrays.asList("||1990-12-25", "11111111|1|null", "12345678|9|1990-12-25"),
				filas("SELECT Rut, Digito_Verificador, Fecha_Nacimiento FROM Persona ORDER BY Rut"));
		assertEquals(Arrays.asList("", "11111111", "12345678"), filas("SELECT Rut FROM Deuda ORDER BY Rut"));
	}
	
	@Test
	public void sinArchivoNoEscribeNada() throws SQLException {
		// The path does not exist, so leer must return without throwing and leave every table
		// empty.
		new Lectura().leer("/no/existe/asignacionCmr.txt");
		
		for (String tabla : TABLAS) {
			assertEquals(tabla, Arrays.asList("0"), filas("SELECT COUNT(*) FROM " + tabla));
		}
	}
	
	/** A 735-character line with each value at the offset where Lectura cuts it. */
	static String registro(String rut, String fono, String comuna) {
		// Pairs of start offset and value; "OP" plus a 10-character Rut at 1 ends at 13, well
		// before 26.
		Object[] campos = {0, "A", 1, "OP" + rut, 26, "JUAN", 51, "CARLOS", 76, "PEREZ", 101, "SOTO", 126, "25121990",
				134, "JUAN PEREZ", 174, "01022024", 182, "150000", 197, "9", 227, fono, 240, "22220002", 253, "22220003",
				266, "22220004", 279, "22220005", 311, "juan@correo.cl", 361, "AV SIEMPRE VIVA 742", 411, "DEPTO 1",
				451, comuna, 525, "8320000", 535, "CALLE 2", 585, "OF 3", 625, comuna, 686, "8320001", 696, rut, 716, "SUC01"};
		// Unset fields stay as space padding.
		StringBuilder linea = new StringBuilder(" ".repeat(735));
		for (int i = 0; i < campos.length; i += 2) {
			String valor = (String) campos[i + 1];
			// Replacing exactly the value's length keeps the line at 735 characters, e.g. "SUC01"
			// at 716 ends at 721.
			linea.replace((int) campos[i], (int) campos[i] + valor.length(), valor);
		}
		return linea.toString();
	}
	
	/**
	 * Columns are read 1-based and joined with a pipe, one string per row in result order.
	 */
	List<String> filas(String sql) throws SQLException {
		List<String> filas = new ArrayList<>();
		try (Statement st = conexion.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				StringJoiner fila = new StringJoiner("|");
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					fila.add(rs.getString(i));
				}
				filas.add(fila.toString());
			}
		}
		return filas;
	}
}
