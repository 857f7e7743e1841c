#!/usr/bin/env bash
# Starts the Eclipse workbench with the plug-in and its stand-ins installed, on the current display:
#   ./run.sh [workspace folder] [more Eclipse arguments, such as -debug <options file>]
# It builds the Eclipse folder workbench/target/eclipse first where it is missing.
set -e
cd "$(dirname "$0")"
E=$PWD/workbench/target/eclipse
[ -d "$E/plugins" ] || mvn -B -q package -DskipTests
bundles=()
for jar in "$E"/plugins/*.jar; do
  # Only OSGi bundles are installed; the framework itself is started by the launcher.
  unzip -p "$jar" META-INF/MANIFEST.MF | grep -q '^Bundle-SymbolicName' || continue
  case $(basename "$jar") in
    org.eclipse.osgi-*) continue ;;
    org.apache.felix.scr-*|org.eclipse.equinox.event-*|org.eclipse.equinox.common-*) start=@2:start ;;
    org.eclipse.core.runtime-*) start=@4:start ;;
    *) start= ;;
  esac
  bundles+=("reference\\:file\\:$jar$start")
done
mkdir -p "$E/configuration"
(IFS=,; printf 'osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\neclipse.application=org.eclipse.ui.ide.workbench\n' "${bundles[*]}") > "$E/configuration/config.ini"
# The Equinox launcher stops the framework when the workbench exits, so File > Exit ends it.
osgi=$(ls "$E"/plugins/org.eclipse.osgi-*.jar)
exec java -Dosgi.framework="file:$osgi" -jar "$E"/plugins/org.eclipse.equinox.launcher-*.jar \
  -configuration "file:$E/configuration/" -data "${1:-$HOME/miti-workspace}" -consoleLog -clean "${@:2}"
