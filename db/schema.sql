-- The database, its user and the six tables that ImplmDao writes. Safe to run again.
CREATE DATABASE IF NOT EXISTS tiendaria;
CREATE USER IF NOT EXISTS 'tiendaria'@'localhost' IDENTIFIED BY 'tiendaria';
GRANT ALL PRIVILEGES ON tiendaria.* TO 'tiendaria'@'localhost';
USE tiendaria;

CREATE TABLE IF NOT EXISTS Persona (
	Rut VARCHAR(20),
	Digito_Verificador VARCHAR(1),
	Nombres VARCHAR(51),
	Apellido_Paterno VARCHAR(25),
	Apellido_Materno VARCHAR(25),
	Fecha_Nacimiento DATE
);

CREATE TABLE IF NOT EXISTS Deuda (
	Numero_Operacion VARCHAR(25),
	Fecha_Vencimiento DATE,
	Monto_Mora VARCHAR(15),
	Rut VARCHAR(20),
	Sucursal VARCHAR(6)
);

CREATE TABLE IF NOT EXISTS informacion_CMR (
	dmacctg VARCHAR(1),
	dmbname VARCHAR(40)
);

CREATE TABLE IF NOT EXISTS Fono (
	Codigo_Area VARCHAR(6),
	Numero_Telefono VARCHAR(13),
	Origen VARCHAR(20),
	Fecha_ingreso DATE,
	Rut VARCHAR(20)
);
-- For a Fono table made before it had the Rut column.
ALTER TABLE Fono ADD COLUMN IF NOT EXISTS Rut VARCHAR(20);

CREATE TABLE IF NOT EXISTS mail_old (
	correo_electronico VARCHAR(50),
	rut VARCHAR(20),
	origen VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS Direcciones (
	direccion VARCHAR(50),
	complemento_direccion VARCHAR(40),
	Codigo_postal VARCHAR(10),
	rut VARCHAR(20),
	id_comuna VARCHAR(6)
);
