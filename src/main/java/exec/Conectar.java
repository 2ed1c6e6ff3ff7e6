/*
 * Opens one MariaDB connection in the constructor and hands it out unchanged; if connecting fails,
 * the error is printed and getConnection returns null.
 */
package exec;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens the connection to the tiendaria database on this machine, with the user that
 * db/schema.sql creates.
 */
public class Conectar {
	Connection conexion;
	
	public Conectar(){
		try {
			conexion=DriverManager.getConnection("jdbc:mariadb://localhost:3306/tiendaria", "tiendaria", "tiendaria");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public Connection getConnection(){
		return conexion;
	}
}
