/*
 * Writes one debtor record into several tables over JDBC: a person, a debt, CMR information, five
 * phones, a mail and two addresses. The constructor takes a connection from Conectar and keeps a
 * Statement on it. Every insert method prepares its own statement from that Statement's
 * connection, so the object must be built before any insert and cerrar must come last. Each method
 * reports success or failure on standard output and prints any SQLException instead of throwing
 * it, so a failed insert never stops the caller.
 */
package exec;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class ImplmDao {
	/**
	 * Kept for the life of the object; the Statement below is created from its connection.
	 */
	Conectar conex;
	
	/**
	 * Shared by all insert methods, which reach the database through estatuto.getConnection()
	 * rather than holding a connection of their own; cerrar closes it.
	 */
	Statement estatuto;
	
	/**
	 * If the Statement cannot be created, the SQLException is printed and estatuto stays null.
	 */
	ImplmDao(){
		try {
			conex=new Conectar();
			estatuto=conex.getConnection().createStatement();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * rut arrives with its check digit last. For example, "12345678-9" stores Rut "12345678" and
	 * Digito_Verificador "9". A rut shorter than two characters stores an empty Rut, and a blank
	 * rut an empty Digito_Verificador too.
	 */
	public void registrarPersona(String u5nombre,String u5nombre2,String u5apepat,String u5apemat,String u5fecnac,String rut){
		String fecha=formatearFecha(u5fecnac);
		// Math.max clamps each start or end index at zero, so a rut of zero or one character gives
		// empty strings instead of an exception. For example, "" gives max(0, -1) = 0, and so an
		// empty dv.
		String dv=rut.substring(Math.max(0,rut.length()-1));
		rut=rut.substring(0,Math.max(0,rut.length()-2));
		int i;
		String query="";
		try {
			query="INSERT INTO Persona (Rut," +
					"Digito_Verificador," +
					"Nombres," +
					"Apellido_Paterno," +
					"Apellido_Materno," +
					"Fecha_Nacimiento)" +
					"VALUES(?, ?, ?, ?, ?, ?);";
			System.out.println("*******"+query+"************");
			// Values are bound as parameters, so quotes or other SQL characters in names are
			// stored as plain text.
			PreparedStatement ps=estatuto.getConnection().prepareStatement(query);
			ps.setString(1, rut);
			ps.setString(2, dv);
			// The two given names are stored as one value, with a space between them.
			ps.setString(3, (u5nombre+" "+u5nombre2).trim());
			ps.setString(4, u5apepat);
			ps.setString(5, u5apemat);
			ps.setString(6, fecha);
			i=ps.executeUpdate();
			ps.close();
			// executeUpdate returns the number of rows written; exactly one counts as registered,
			// and any other count is reported as not registered.
			if(i==1){
				System.out.println("Persona Registrada");
			}
			else{
				System.out.println("Persona NO Registrada");
			}
		} catch (SQLException e) {
			System.out.println(e.getMessage());
		}
	}
	
	
	/**
	 * Reorders an eight-character ddmmyyyy string to yyyymmdd, so "25121990" becomes "19901225".
	 * Input shorter than eight characters, such as a blank date, gives null, so the date is stored
	 * empty. Characters after the eighth are ignored.
	 */
	private String formatearFecha(String u5fecnac) {//asignacion tiene el formato d/m/a
		if(u5fecnac.length()<8){
			return null;
		}
		String dia,mes,anio;
		// Positions 0-1 are the day, 2-3 the month and 4-7 the year, matching the eight-character
		// date fields that Lectura cuts from each line.
		dia=u5fecnac.substring(0, 2);
		mes=u5fecnac.substring(2, 4);
		anio=u5fecnac.substring(4, 8);
		return anio+mes+dia;
	}
	
	/**
	 * Cuts the rut the same way registrarPersona does, so "12345678-9" becomes "12345678" and the
	 * Rut column matches the Persona row. Fecha_Vencimiento goes through formatearFecha, so it is
	 * null when shorter than eight characters. Monto_Mora is bound as the text read from the file.
	 */
	public void registrarDeuda(String dmacct, String u5fecve1,String dmamtdlq,String rut,String u5arearesp){
		int i;
		rut=rut.substring(0,Math.max(0,rut.length()-2));
		String fecha=formatearFecha(u5fecve1);
		// try-with-resources closes the statement whether executeUpdate succeeds or throws.
		try (PreparedStatement ps=estatuto.getConnection().prepareStatement("INSERT INTO Deuda (Numero_Operacion,Fecha_Vencimiento,Monto_Mora,Rut,Sucursal) VALUES(?, ?, ?, ?, ?);")) {
			ps.setString(1, dmacct);
			ps.setString(2, fecha);
			ps.setString(3, dmamtdlq);
			ps.setString(4, rut);
			ps.setString(5, u5arearesp);
			i=ps.executeUpdate();
			if(i==1){
				System.out.println("Deuda Registrada");
			}
			else{
				System.out.println("Deuda NO Registrada");
			}
		} catch (SQLException e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Stores the one-character account group and the 40-character name from each record, both
	 * trimmed by the caller; no rut is written with them.
	 */
	public void registrarInformacionCMR(String dmacctg,String dmbname){
		int i;
		String query="";
		try {
			query="INSERT INTO informacion_CMR (dmacctg,dmbname) VALUES(?, ?);";
			
			PreparedStatement ps=estatuto.getConnection().prepareStatement(query);
			ps.setString(1, dmacctg);
			ps.setString(2, dmbname);
			i=ps.executeUpdate();
			ps.close();
			
			if(i==1){
				System.out.println("Informacion CMR Registrada");
			}
			else{
				System.out.println("Informacion CMR NO Registrada");
			}
		} catch (SQLException e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Writes five Fono rows, one per pair of area code and number from the u5adcphone and
	 * u5adphone fields, each with Origen 'Tiendaria' and the database's current date. A blank
	 * number becomes "0" before the insert, so a record with no phones still writes five rows, for
	 * example area "" with number "0".
	 */
	public void registrarFono(String u5adcphone1,String u5adcphone2,String u5adcphone3,String u5adcphone4,String u5adcphone5,String u5adphone1,String u5adphone2,String u5adphone3,String u5adphone4,String u5adphone5,String u5acfax,String u5fax,String dmacode,String dmphone,String dmcphone,String dmbacode,String dmbphone,String rut){
		
		if(u5adphone1.equals("") || u5adphone1 == null){
			u5adphone1 = "0";
		}if(u5adphone2.equals("") || u5adphone1 == null){
			u5adphone2 = "0";
		}if(u5adphone3.equals("") || u5adphone1 == null){
			u5adphone3 = "0";
		}if(u5adphone4.equals("") || u5adphone1 == null){
			u5adphone4 = "0";
		}if(u5adphone5.equals("") || u5adphone1 == null){
			u5adphone5 = "0";
		}
		// Same two-character cut as the other methods: it removes the check digit and the
		// separator before it.
		rut=rut.substring(0,Math.max(0,rut.length()-2));
		
		try (PreparedStatement ps=estatuto.getConnection().prepareStatement("INSERT INTO Fono (Codigo_Area,Numero_Telefono,Origen,Fecha_ingreso,Rut) VALUES (?, ?, 'Tiendaria', curdate(), ?);")) {
			// The rut is bound once. JDBC keeps a bound parameter across executions until it is
			// reset, so only the two phone columns are rebound before each of the five inserts.
			ps.setString(3, rut);
			ps.setString(1, u5adcphone1);
			ps.setString(2, u5adphone1);
			ps.executeUpdate();
			ps.setString(1, u5adcphone2);
			ps.setString(2, u5adphone2);
			ps.executeUpdate();
			ps.setString(1, u5adcphone3);
			ps.setString(2, u5adphone3);
			ps.executeUpdate();
			ps.setString(1, u5adcphone4);
			ps.setString(2, u5adphone4);
			ps.executeUpdate();
			ps.setString(1, u5adcphone5);
			ps.setString(2, u5adphone5);
			// An SQLException on any of the five inserts skips the later ones and the success
			// message.
			ps.executeUpdate();
			
			System.out.println("FONO Registrado");
			
		} catch (SQLException e) {
			System.out.println(e.getMessage());
		}
		
	}
	
	/**
	 * Inserts the trimmed 50-character mail field into mail_old with origen fixed to 'Tiendaria'.
	 * A blank mail is inserted as an empty string rather than skipped.
	 */
	public void registrarMail(String mail, String rut){
		int i;
		rut=	rut.substring(0,Math.max(0,rut.length()-2));
		try (PreparedStatement ps=estatuto.getConnection().prepareStatement("INSERT INTO mail_old (correo_electronico,rut,origen) VALUES(?, ?, 'Tiendaria');")) {
			ps.setString(1, mail);
			ps.setString(2, rut);
			i=ps.executeUpdate();
			
			if(i==1){
				System.out.println("Mail Registrado");
			}
			else{
				System.out.println("Mail NO Registrado");
			}
		} catch (SQLException e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Writes two Direcciones rows for the same cut rut. The first holds dmaddr1, dmaddr3 and dmzip
	 * with u5state as id_comuna, and the second holds dmbaddr1, dmbaddr3 and dmbzip with u5bstate.
	 * Both inserts share one try block, so an SQLException on the first skips the second.
	 */
	public void registrarDirecciones(String dmaddr1, String dmaddr3,String dmzip,String dmbaddr1, String dmbaddr3,String rut,String dmbzip,String u5state,String u5bstate){
		
		System.out.println("-----------------------------------------------------------------");
		System.out.println("rut original: "+rut);
		
		rut=rut.substring(0,Math.max(0,rut.length()-2));
		
		// Diagnostic output only: these checks print whether the cut rut is empty and do not
		// change what is inserted.
		if(rut.equals("")){
			System.out.println("es vacio");
		}
		else{
			System.out.println("Rut si trae valor");
		}
		if(rut.length()==0){
			System.out.println("lentgh es cero");
		}
		else{
			System.out.println("length de rut no es cero");
		}
		
		System.out.println("Rut procesado: "+rut);
		
		// id_comuna falls back to "1" when the state field is empty or a single space; otherwise
		// the field is stored as given, so "13101" stays "13101". The same variable is reused for
		// the second address.
		String u5state_aux="0";
		
		try {
			if(u5state.equals("") || u5state.equals(" ") || u5state.length() == 0 || u5state == null){
				u5state_aux = "1";
			}
			else{
				u5state_aux = u5state;
			}
			
			String query1="INSERT INTO Direcciones (direccion,complemento_direccion,Codigo_postal,rut,id_comuna) VALUES(?, ?,  ?,  ?,  ?);";
			System.out.println(query1);
			PreparedStatement ps1=estatuto.getConnection().prepareStatement(query1);
			ps1.setString(1, dmaddr1);
			ps1.setString(2, dmaddr3);
			ps1.setString(3, dmzip);
			ps1.setString(4, rut);
			ps1.setString(5, u5state_aux);
			ps1.executeUpdate();
			ps1.close();
			
			System.out.println("valor de u5bstate:"+u5bstate+"-");
			System.out.println("largo de u5bstate:"+u5bstate.length()+"-");
			
			if(u5bstate.equals("") ||u5bstate.equals(" ") || u5bstate.length()==0 || u5bstate == null){
				u5state_aux = "1";
			}
			else{
				u5state_aux = u5bstate;
			}
			
			String query2="INSERT INTO Direcciones (direccion,complemento_direccion,Codigo_postal,rut,id_comuna) VALUES(?, ?,  ?,  ?,?);";
			System.out.println(query2);
			PreparedStatement ps2=estatuto.getConnection().prepareStatement(query2);
			ps2.setString(1, dmbaddr1);
			ps2.setString(2, dmbaddr3);
			ps2.setString(3, dmbzip);
			ps2.setString(4, rut);
			ps2.setString(5, u5state_aux);
			ps2.executeUpdate();
			ps2.close();
			
			System.out.println("Direcciones registrado");
			
		} catch (SQLException e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Closes the shared Statement. Call it once, after the last insert, because every insert
	 * method reaches the connection through it.
	 */
	public void cerrar(){
		try {
			estatuto.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
