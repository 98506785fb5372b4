#!/usr/bin/env bash
# Builds the app and starts the MIDlet max99 in MicroEmulator's window (under Xvfb where there is no display).
set -e
cd "$(dirname "$0")"
mvn -q -B -ntp compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
CP=target/classes:$(cat target/cp.txt)
run=(java -Dfile.encoding=ISO-8859-1 -cp "$CP" org.microemu.app.Main --rms file --appclassloader system max99)
if [ -z "${DISPLAY:-}" ]; then xvfb-run -a "${run[@]}"; else "${run[@]}"; fi
