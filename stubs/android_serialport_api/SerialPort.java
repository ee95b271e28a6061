// Stand-in for android-serialport-api's SerialPort (a JNI serial port library), which can't be had here:
// the code only keeps a pool of these (CDadosCarregados.serialPortPool), so the type alone is needed.
package android_serialport_api;

public class SerialPort
{
}
