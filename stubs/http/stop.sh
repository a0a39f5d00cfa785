#!/usr/bin/env bash
# Stops the HTTP stand-in that start.sh started.
dir=${HTTP_DIR:-${TMPDIR:-/tmp}/viewer-stub-http}
[ -f "$dir/http.pid" ] || exit 0
kill "$(cat "$dir/http.pid")" 2>/dev/null; rm -f "$dir/http.pid"
