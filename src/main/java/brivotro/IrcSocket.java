package brivotro;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * A socket to the IRC server: a thread reads its lines into a queue, writes go out at once,
 * and the bytes each way are counted.
 */
public final class IrcSocket implements Runnable {
    private StreamConnection connection;
    private InputStream in;
    private OutputStream out;
    private final Vector lines = new Vector();
    private boolean connected;
    private String error;
    private int bytesIn, bytesOut;

    /**
     * Opens socket://server:port and writes the initial text.
     * @return an error text, or null when connected
     */
    public String connect(String server, int port, String initial) {
        try {
            connection = (StreamConnection) Connector.open("socket://" + server + ":" + port);
            in = connection.openInputStream();
            out = connection.openOutputStream();
            connected = true;
            write(initial);
            new Thread(this).start();
            return null;
        } catch (Exception e) {
            close();
            return "Could not connect: " + e.toString();
        }
    }

    public void run() {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try {
            int b;
            while ((b = in.read()) != -1) {
                bytesIn++;
                if (b == '\n') {
                    String text = new String(line.toByteArray(), "UTF-8");
                    if (text.endsWith("\r")) text = text.substring(0, text.length() - 1);
                    lines.addElement(text);
                    line.reset();
                } else {
                    line.write(b);
                }
            }
            if (connected) error = "Connection closed by server";
        } catch (Exception e) {
            if (connected) error = "Connection lost: " + e.toString();
        }
        close();
    }

    /** True while connected, and after that until the lines read are taken. */
    public boolean isConnected() {
        return connected || hasLine();
    }

    /** Returns the error since the last call, or null. */
    public String takeError() {
        String ret = error;
        error = null;
        return ret;
    }

    public boolean hasLine() {
        return !lines.isEmpty();
    }

    public String readLine() {
        if (lines.isEmpty()) return null;
        String ret = (String) lines.elementAt(0);
        lines.removeElementAt(0);
        return ret;
    }

    public synchronized void write(String text) {
        if (!connected) return;
        try {
            byte[] data = text.getBytes("UTF-8");
            out.write(data);
            out.flush();
            bytesOut += data.length;
        } catch (Exception e) {
            error = "Write failed: " + e.toString();
            close();
        }
    }

    public void close() {
        connected = false;
        try {
            if (in != null) in.close();
            if (out != null) out.close();
            if (connection != null) connection.close();
        } catch (Exception e) {
        }
    }

    public int bytesIn() {
        return bytesIn;
    }

    public int bytesOut() {
        return bytesOut;
    }
}
