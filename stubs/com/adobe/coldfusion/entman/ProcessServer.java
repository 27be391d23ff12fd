/*
 * Stand-in for the instance manager, the program that starts and stops the server's processes and
 * commands other machines. It is not rebuilt here: this plain replacement only lets the licensing
 * code run. The servers are listed in instances.properties in the config directory, one name=host
 * line each; restarting a local server succeeds when its folder exists beside the config directory.
 */
package com.adobe.coldfusion.entman;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

public class ProcessServer {

    private File configDir;
    private final Properties servers = new Properties();

    public void setConfigDir(String configDir) {
        this.configDir = new File(configDir);
        servers.clear();
        File file = new File(configDir, "instances.properties");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                servers.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public List<String> getServers() {
        return new ArrayList<>(new TreeSet<>(servers.stringPropertyNames()));
    }

    public boolean isServerRemote(String name) {
        String host = servers.getProperty(name, "").trim();
        return !host.equals("localhost") && !host.equals("127.0.0.1");
    }

    public boolean restartServer(String name) {
        return new File(configDir.getParentFile(), name).isDirectory();
    }
}
