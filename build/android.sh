#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the .aar libraries that Maven copied into
# target/aar-main (classes into target/classes) and target/aar-test (into target/test-classes),
# makes R and resources.ap_ with Debian's aapt, and writes what the tests' JVM reads: Robolectric's
# test_config.properties, a hosts file pointing the app's server names at this machine, and a
# self-signed key for the HTTPS hosts with a trust store holding its certificate.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/aapt"

res=()
pkgs=()
for aar in "$t"/aar-main/*.aar "$t"/aar-test/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    out=$t/classes
    case $aar in */aar-test/*)
        [ -f "$t/aar-main/$(basename "$aar")" ] && continue
        out=$t/test-classes ;;
    esac
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ "$out" = "$t/classes" ]; then
        [ -d "$d/res" ] && res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/aapt" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=map.app.f3.india
EOF

hosts="api.members.example api.membership.example api.membertree.example api.service.example"
hosts="$hosts api.shopkart.example api.walletapp.example backend.example maps.googleapis.com"
echo "127.0.0.1 localhost $hosts" > "$t/hosts"

if [ ! -f "$t/stub-trust.p12" ]; then
    san=dns:localhost
    for h in $hosts; do san=$san,dns:$h; done
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -ext "SAN=$san" -keystore "$t/stub-key.p12" -storetype PKCS12 -storepass changeit -noprompt
    keytool -exportcert -alias stub -keystore "$t/stub-key.p12" -storepass changeit -file "$t/stub.cer"
    keytool -importcert -alias stub -file "$t/stub.cer" -keystore "$t/stub-trust.p12" \
        -storetype PKCS12 -storepass changeit -noprompt
fi
