#!/bin/sh
# Installs MariaDB when it is missing, starts it when it is not running, and loads the schema.
set -e
if ! dpkg -s mariadb-server >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb < "$(dirname "$0")/schema.sql"
