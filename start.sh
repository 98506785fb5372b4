#!/usr/bin/env bash
# Builds the app, starts the stand-in servers of stubs/ on 127.0.0.1 (chat 20999, web 8099), then the
# MIDlet max99 in MicroEmulator's window (under Xvfb where there is no display).
set -e
cd "$(dirname "$0")"
mvn -q -B -ntp compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
CP=target/classes:$(cat target/cp.txt)
java -Dfile.encoding=ISO-8859-1 -Djava.awt.headless=true -cp "$CP" MaxServer 20999 8099 &
trap 'kill $!' EXIT
sleep 1
run=(java -Dfile.encoding=ISO-8859-1 -cp "$CP" org.microemu.app.Main --rms file --appclassloader system max99 --propertiesjad max99.jad)
if [ -z "${DISPLAY:-}" ]; then xvfb-run -a "${run[@]}"; else "${run[@]}"; fi
