#!/usr/bin/env bash
# Builds the app, starts the stand-in servers of stubs/ on 127.0.0.1 (chat 20999, web 8099), then the
# MIDlet max99 in MicroEmulator's window (under Xvfb where there is no display), with the phone's file
# system (JSR-75) in ~/.microemulator/filesystem (drive E:) and its SMS outbox in ~/.microemulator/outbox.txt.
# MAX99_CAMERA=picture.png makes the camera stand-in show that picture.
set -e
cd "$(dirname "$0")"
mvn -q -B -ntp compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
CP=target/classes:$(cat target/cp.txt)
java -Dfile.encoding=ISO-8859-1 -Djava.awt.headless=true -cp "$CP" MaxServer 20999 8099 &
trap 'kill $!' EXIT
sleep 1
mkdir -p "$HOME/.microemulator/filesystem/E:"
run=(java -Dfile.encoding=ISO-8859-1 -Dmax99.outbox="$HOME/.microemulator/outbox.txt" ${MAX99_CAMERA:+-Dmax99.camera="$MAX99_CAMERA"}
  -cp "$CP" org.microemu.app.Main --rms file --appclassloader system --impl org.microemu.cldc.file.FileSystem
  max99 --propertiesjad max99.jad)
if [ -z "${DISPLAY:-}" ]; then xvfb-run -a "${run[@]}"; else "${run[@]}"; fi
