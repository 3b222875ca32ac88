/*
 * Asks an NTP pool server for the current time in a single UDP exchange and converts the reply's
 * transmit timestamp to Unix epoch milliseconds, returning 0 if anything fails.
 */
package com.welbeno.browser.utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class TimeUtils {
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int TIMEOUT_MS = 5000;

    public static long getNowTrueTime() {
        try (DatagramSocket socket = new DatagramSocket()) {
            // Without this limit, receive would block with no end when a reply is lost.
            socket.setSoTimeout(TIMEOUT_MS);
            InetAddress ntpServerAddress = InetAddress.getByName("pool.ntp.org");

            byte[] buf = new byte[NTP_PACKET_SIZE];
            // NTP header: leap indicator 0, version 3, client mode
            buf[0] = 0x1B;
            DatagramPacket request = new DatagramPacket(buf, buf.length, ntpServerAddress, NTP_PORT);
            socket.send(request);

            // The reply overwrites the request in the same 48-byte buffer, so only its bytes are
            // read below.
            DatagramPacket response = new DatagramPacket(buf, buf.length);
            socket.receive(response);

            // Transmit timestamp: unsigned 32-bit seconds and fraction since 1900
            long seconds = ((buf[40] & 0xffL) << 24) | ((buf[41] & 0xff) << 16)
                    | ((buf[42] & 0xff) << 8) | (buf[43] & 0xff);
            // Widening the high byte to long before the 24-bit shift stops values of 0x80 and
            // above from turning negative; the fraction counts units of 2^-32 s, so 0x80000000
            // adds 2147483648*1000/4294967296 = 500 ms.
            long fraction = ((buf[44] & 0xffL) << 24) | ((buf[45] & 0xff) << 16)
                    | ((buf[46] & 0xff) << 8) | (buf[47] & 0xff);

            // 2208988800 seconds lie between the NTP epoch (1900) and the Unix epoch (1970)
            long time = (seconds - 2208988800L) * 1000L + ((fraction * 1000L) / 0x100000000L);

            return time;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
