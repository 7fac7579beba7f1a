#!/usr/bin/env bash
# Makes the stand-in server's TLS key (for the app's https host names) and a trust store with its certificate.
set -euo pipefail
dir=$1/standin
[ -f "$dir/trust.p12" ] && exit 0
rm -rf "$dir" && mkdir -p "$dir"
keytool -genkeypair -keystore "$dir/tls.p12" -storetype PKCS12 -storepass changeit -alias standin -keyalg RSA \
  -keysize 2048 -validity 3650 -dname CN=app.service.example -ext san=dns:app.service.example,dns:www.sobot.com,dns:app.company.example,dns:api.example,dns:app.example,dns:service.example,dns:app.chatserver.example,dns:app.chat-service.example
keytool -exportcert -keystore "$dir/tls.p12" -storepass changeit -alias standin -file "$dir/standin.crt"
keytool -importcert -noprompt -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit -alias standin -file "$dir/standin.crt"
