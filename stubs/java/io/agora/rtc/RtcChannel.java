// Stand-in for the Agora RTC channel type: a plain stand-in, because the real media engine cannot
// run here. The app only names the type in callback signatures.
package io.agora.rtc;

public class RtcChannel {
}
