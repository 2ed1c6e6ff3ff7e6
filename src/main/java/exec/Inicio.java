/*
 * Entry point that imports one fixed-path text file through Lectura.leer.
 */
package exec;

import java.io.IOException;

public class Inicio {

	public static void main(String[] args) throws IOException {
		
		Lectura lectura=new Lectura();
		lectura.leer("/var/www/repositorioTxt/tiendaria/asignacionCmr.txt");
	}

}
