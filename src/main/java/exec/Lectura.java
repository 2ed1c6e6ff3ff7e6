/*
 * Imports a fixed-width text file into the database one line at a time. leer gets the logger,
 * creates an ImplmDao and opens the file. For each line of exactly 735 characters, it cuts fields
 * at fixed column positions, trims them and passes them to the six ImplmDao insert methods in
 * turn. The DAO is closed once reading ends. A missing file or a read error is logged as fatal and
 * printed.
 */
package exec;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

public class Lectura {
	
	/**
	 * Created anew on each leer call and closed at its end once the file has been read.
	 */
	ImplmDao impl;
	Logger log;
	
	public void leer(String archivo){
		//define inicializador del logger
		
		try {
			// The logger is set first so that the catch below and the later error paths can use
			// it. This catch only sees exceptions other than SQLException, which the ImplmDao
			// constructor handles itself.
			log=Logger.getRootLogger();
			
			impl=new ImplmDao();
		} catch (Exception h) {
			System.out.println("dentro del try: "+h.getMessage());
			log.debug("dentro del try: "+h.getMessage());
		}
	
		FileReader f = null;
		try {
		   f = 
		      new FileReader(archivo);
		} catch (FileNotFoundException e) {
			// A missing file leaves f null, which also reaches the final else branch, so two fatal
			// messages are logged.
			log.fatal("mensaje fatal: ALERTA POR ARCHIVO NO ENCONTRADO. FileNotFoundException");
			System.out.println("mensaje fatal: ALERTA POR ARCHIVO NO ENCONTRADO. FileNotFoundException");
		}
		
		if(f!=null){
			BufferedReader b = new BufferedReader(f);
			String cadena;
			int filaHasta=0;
			try {
				while((cadena = b.readLine())!=null) {
					if(filaHasta>=100000){
					}else{
						// Lines of any other length are skipped without a message. Offsets are
						// zero-based and end-exclusive, so substring(1, 26) takes 25 characters
						// and each name field is 25 wide.
						if(cadena.length()==735){
							String subCadena="";
							
							subCadena=cadena.substring(0, 1);
							String dmacctg=subCadena;
							subCadena=cadena.substring(1, 26);
							String dmacct=subCadena;
							subCadena=cadena.substring(26, 51);
							String u5nombre=subCadena;
							subCadena=cadena.substring(51, 76);
							String u5nombre2=subCadena;
							subCadena=cadena.substring(76, 101);
							String u5apepat=subCadena;
							subCadena=cadena.substring(101, 126);
							String u5apemat=subCadena;
							// Eight characters in ddmmyyyy order, as formatearFecha expects;
							// u5fecve1 below has the same width.
							subCadena=cadena.substring(126, 134);
							String u5fecnac=subCadena;
							subCadena=cadena.substring(134, 174);
							String dmbname=subCadena;
							subCadena=cadena.substring(174, 182);
							String u5fecve1=subCadena;
							subCadena=cadena.substring(182, 197);
							String dmamtdlq=subCadena;
							subCadena=cadena.substring(197, 203);
							String u5adcphone1=subCadena;
							subCadena=cadena.substring(203, 209);
							String u5adcphone2=subCadena;
							subCadena=cadena.substring(209, 215);
							String u5adcphone3=subCadena;
							subCadena=cadena.substring(215, 221);
							String u5adcphone4=subCadena;
							subCadena=cadena.substring(221, 227);
							String u5adcphone5=subCadena;
							subCadena=cadena.substring(227, 240);
							String u5adphone1=subCadena;
							subCadena=cadena.substring(240, 253);
							String u5adphone2=subCadena;
							subCadena=cadena.substring(253, 266);
							String u5adphone3=subCadena;
							subCadena=cadena.substring(266, 279);
							String u5adphone4=subCadena;
							subCadena=cadena.substring(279, 292);
							String u5adphone5=subCadena;
							subCadena=cadena.substring(292, 298);
							String u5acfax=subCadena;
							subCadena=cadena.substring(298, 311);
							String u5fax=subCadena;
							subCadena=cadena.substring(311, 361);//correo
							String dmemail=subCadena;
							subCadena=cadena.substring(361, 411);
							String dmaddr1=subCadena;
							subCadena=cadena.substring(411, 451);
							String dmaddr3=subCadena;
							subCadena=cadena.substring(451, 457);
							String u5state=subCadena;
							subCadena=cadena.substring(493, 499);
							String dmacode=subCadena;
							subCadena=cadena.substring(499, 512);
							String dmphone=subCadena;
							subCadena=cadena.substring(512, 525);
							String dmcphone=subCadena;
							subCadena=cadena.substring(525, 535);
							String dmzip=subCadena;
							subCadena=cadena.substring(535, 585);
							String dmbaddr1=subCadena;
							subCadena=cadena.substring(585, 625);
							String dmbaddr3=subCadena;
							subCadena=cadena.substring(625, 631);
							String u5bstate=subCadena;
							subCadena=cadena.substring(667, 673);
							String dmbacode=subCadena;
							subCadena=cadena.substring(673, 686);
							String dmbphone=subCadena;
							subCadena=cadena.substring(686, 696);
							String dmbzip=subCadena;
							// The rut field is 20 characters wide. After trimming, the DAO methods
							// drop its last two characters, so a blank field stores an empty rut.
							subCadena=cadena.substring(696, 716);
							String rut=subCadena;
							System.out.println("valor de rut etraido: "+rut);
							subCadena=cadena.substring(716, 722);
							String u5arearesp=subCadena;
														
							// Every value is trimmed before the call, so column padding never
							// reaches the database. Each DAO method catches its own SQLException,
							// so a failed insert into one table does not stop the others for the
							// same line.
							impl.registrarPersona(u5nombre.trim(), u5nombre2.trim(), u5apepat.trim(), u5apemat.trim(), u5fecnac.trim(), rut.trim());
							impl.registrarDeuda(dmacct.trim(), u5fecve1.trim(), dmamtdlq.trim(), rut.trim(), u5arearesp.trim());
							impl.registrarInformacionCMR(dmacctg.trim(), dmbname.trim());
							impl.registrarFono(u5adcphone1.trim(), u5adcphone2.trim(), u5adcphone3.trim(), u5adcphone4.trim(), u5adcphone5.trim(), u5adphone1.trim(), u5adphone2.trim(), u5adphone3.trim(), u5adphone4.trim(), u5adphone5.trim(), u5acfax.trim(), u5fax.trim(), dmacode.trim(), dmphone.trim(), dmcphone.trim(), dmbacode.trim(), dmbphone.trim(), rut.trim());
							impl.registrarMail(dmemail.trim(), rut.trim());
							impl.registrarDirecciones(dmaddr1.trim(),dmaddr3.trim(), dmzip.trim(), dmbaddr1.trim(), dmbaddr3.trim(), rut.trim(),dmbzip.trim(),u5state.trim(),u5bstate.trim());
						}
					}
					
				}
			} catch (IOException e) {
				// An IOException ends the loop, and the reader and the DAO are still closed below.
				log.fatal("mensaje fatal: ALERTA POR ERROR AL LEER ARCHIVO");
				e.printStackTrace();
				System.out.println("mensaje fatal: ALERTA POR ERROR AL LEER ARCHIVO");
			}
				   
			try {
				b.close();
			} catch (IOException e) {
				log.fatal("mensaje fatal: ALERTA POR ERROR AL CERRAR ARCHIVO");
				e.printStackTrace();
				System.out.println("mensaje fatal: ALERTA POR ERROR AL CERRAR ARCHIVO");
			}
			// The DAO is closed only when the file was opened; the else branch leaves it as
			// created.
			impl.cerrar();
		}else{
			log.fatal("mensaje fatal: ALERTA POR ERROR AL LEER ARCHIVO");
			System.out.println("mensaje fatal: ALERTA POR ERROR AL LEER ARCHIVO");
		}
		
	}
}
