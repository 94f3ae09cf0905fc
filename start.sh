#!/usr/bin/env bash
# Builds the applet, serves it with its page and images on localhost, and opens it in javaws.
# Arguments go to javaws, e.g. ./start.sh -param pspdata='2|0|0;40;35;60' -param flag='1;0'
set -e
cd "$(dirname "$0")"
PORT=${SUPPLY_PORT:-8123}
mvn -B -q -DskipTests package
site=target/site
rm -rf "$site"
cp -r src/main/web "$site"
cp target/supply-1.0.jar "$site/supply.jar"
python3 -m http.server --bind 127.0.0.1 --directory "$site" "$PORT" 2>target/http.log &
server=$!
trap 'kill $server' EXIT
sleep 1
javaws "$@" -jnlp "http://localhost:$PORT/supply.jnlp"
