#!/usr/bin/env bash
# Stops the local MariaDB that stands in for the Ensembl and BioMart MySQL servers (see start.sh).
dir=${DB_DIR:-${TMPDIR:-/tmp}/viewer-stub-db}
[ -f "$dir/mysqld.pid" ] || exit 0
pid=$(cat "$dir/mysqld.pid")
kill "$pid" 2>/dev/null || exit 0
for _ in $(seq 60); do kill -0 "$pid" 2>/dev/null || exit 0; sleep 0.5; done
