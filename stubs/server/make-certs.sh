#!/bin/bash
# Makes the stand-in server's certificate (SAN for both host names), the client's truststore and a hosts file.
# Usage: stubs/server/make-certs.sh TARGET_DIR [STOREPASS]
# Writes TARGET_DIR/server.p12 (key pair, alias standin), server.pem (certificate, for curl --cacert),
# truststore.p12 (that certificate, alias standin) and hosts (both names -> 127.0.0.1, plus localhost).
# Does nothing for files that already exist.
set -euo pipefail
dir=${1:?usage: make-certs.sh TARGET_DIR [STOREPASS]}
pass=${2:-standin}
mkdir -p "$dir"

if [ ! -f "$dir/server.p12" ] || [ ! -f "$dir/truststore.p12" ]; then
  rm -f "$dir/server.p12" "$dir/truststore.p12" "$dir/server.pem"
  keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=records.clinic.example, OU=stand-in, O=eMutterPass test" \
    -ext "SAN=dns:records.clinic.example,dns:content.portal.example" \
    -storetype PKCS12 -keystore "$dir/server.p12" -storepass "$pass" -keypass "$pass" >/dev/null 2>&1
  keytool -exportcert -rfc -alias standin -keystore "$dir/server.p12" -storetype PKCS12 \
    -storepass "$pass" -file "$dir/server.pem" >/dev/null 2>&1
  keytool -importcert -noprompt -alias standin -file "$dir/server.pem" \
    -storetype PKCS12 -keystore "$dir/truststore.p12" -storepass "$pass" >/dev/null 2>&1
fi

if [ ! -f "$dir/hosts" ]; then
  printf '127.0.0.1 records.clinic.example content.portal.example\n127.0.0.1 localhost\n' > "$dir/hosts"
fi
echo "stand-in certificates in $dir (storepass $pass)"
