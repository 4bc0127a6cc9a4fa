#!/usr/bin/env bash
# Starts the stand-in servers on this machine, in the background: the REST backend (port 3000)
# and the Socket.IO server (port 2400, TLS). Their logs go to stubs/servers/*.log.
set -e
cd "$(dirname "$0")/servers"
[ -d node_modules ] || npm ci --no-audit --no-fund --silent
# The Socket.IO server speaks TLS: a certificate for this machine's names, made here once, and a
# trust store with it for the tests' JVM.
if [ ! -f tls/truststore.p12 ]; then
  mkdir -p tls
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=socket-server.example \
    -addext subjectAltName=DNS:socket-server.example,DNS:tracking-server.example,DNS:localhost \
    -keyout tls/key.pem -out tls/cert.pem 2> /dev/null
  keytool -importcert -noprompt -alias stand-in -file tls/cert.pem -keystore tls/truststore.p12 \
    -storetype PKCS12 -storepass changeit > /dev/null 2>&1
fi
node backend.js > backend.log 2>&1 &
node socket.js > socket.log 2>&1 &
for port in 3000 2400; do
  for _ in $(seq 50); do
    (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && continue 2
    sleep 0.2
  done
  echo "stand-in server on port $port did not start" >&2
  exit 1
done
