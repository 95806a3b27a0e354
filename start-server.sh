#!/bin/sh
# Builds the plug-in and starts CraftBukkit 1.8.8, from its Maven artifact, in server/ with the jar
# in server/plugins/. The first start writes server/eula.txt and stops: see README.
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests
mkdir -p server/plugins
cp target/ElementalBows-1.0.jar server/plugins/
cd server
# Offline, on this machine only; Java 17 drops every client over the native transport.
[ -f server.properties ] || printf 'online-mode=false\nserver-ip=127.0.0.1\nuse-native-transport=false\n' > server.properties
exec java -cp "$HOME/.m2/repository/com/github/azbh111/craftbukkit-1.8.8/R/craftbukkit-1.8.8-R.jar" org.bukkit.craftbukkit.Main --nojline
