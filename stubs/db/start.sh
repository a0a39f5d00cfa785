#!/usr/bin/env bash
# Stand-in for the public Ensembl and BioMart MySQL servers that RemoteDataSourceAccess names:
# a local MariaDB on 127.0.0.1 with its own data directory, user 'anonymous' (empty password,
# SELECT only), TLS off, loaded with the seed data that seed.sh writes.
# Env: DB_PORT (default 3306), DB_DIR (default $TMPDIR/viewer-stub-db). Re-running reloads the seed.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
port=${DB_PORT:-3306}
dir=${DB_DIR:-${TMPDIR:-/tmp}/viewer-stub-db}
sock=$dir/mysqld.sock
me=$(id -un)
export PATH=$PATH:/usr/sbin:/usr/bin

if ! command -v mariadbd >/dev/null && ! command -v mysqld >/dev/null; then
  # keep the package from starting its own server on the same port
  guard=
  if [ ! -e /usr/sbin/policy-rc.d ]; then
    printf '#!/bin/sh\nexit 101\n' > /usr/sbin/policy-rc.d && chmod +x /usr/sbin/policy-rc.d && guard=1
  fi
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
  [ -z "$guard" ] || rm -f /usr/sbin/policy-rc.d
fi
server=$(command -v mariadbd || command -v mysqld)
client=$(command -v mariadb || command -v mysql)
admin=$(command -v mariadb-admin || command -v mysqladmin)
sql() { "$client" --no-defaults --socket="$sock" -u "$me" "$@"; }

if ! "$admin" --no-defaults --socket="$sock" -u "$me" ping >/dev/null 2>&1; then
  mkdir -p "$dir"
  if [ ! -d "$dir/data/mysql" ]; then
    "$(command -v mariadb-install-db || command -v mysql_install_db)" --no-defaults \
      --datadir="$dir/data" --user="$me" --skip-test-db >"$dir/install.log" 2>&1
  fi
  setsid "$server" --no-defaults --datadir="$dir/data" --socket="$sock" --pid-file="$dir/mysqld.pid" \
    --port="$port" --bind-address=127.0.0.1 --skip-ssl --skip-name-resolve --user="$me" \
    --character-set-server=utf8mb4 --log-error="$dir/mysqld.log" </dev/null >/dev/null 2>&1 &
  for _ in $(seq 60); do
    "$admin" --no-defaults --socket="$sock" -u "$me" ping >/dev/null 2>&1 && break
    sleep 0.5
  done
fi

sql <<'EOF'
DELETE FROM mysql.global_priv WHERE User = '';
FLUSH PRIVILEGES;
CREATE USER IF NOT EXISTS 'anonymous'@'localhost', 'anonymous'@'127.0.0.1', 'anonymous'@'%';
GRANT SELECT ON *.* TO 'anonymous'@'localhost', 'anonymous'@'127.0.0.1', 'anonymous'@'%';
EOF
bash "$here/seed.sh" | sql
echo "database stand-in ready on 127.0.0.1:$(sql -N -e 'SELECT @@port') (data in $dir)"
