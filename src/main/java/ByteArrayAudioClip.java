/*
 * Plays an in-memory sound through the shared sun.audio AudioPlayer. play(looped) stops whatever
 * this clip last started, then wraps the bytes in an AudioStream. For looping it wraps the decoded
 * data in a ContinuousAudioDataStream instead. The started stream is kept in stream so that stop
 * can halt it.
 */
import java.applet.AudioClip;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import sun.audio.AudioData;
import sun.audio.AudioPlayer;
import sun.audio.AudioStream;
import sun.audio.ContinuousAudioDataStream;

public class ByteArrayAudioClip implements AudioClip {

    protected byte[] data;


    public void play() {
        play(false);
    }

    public void loop() {
        play(true);
    }

    protected InputStream stream;



    public void stop() {
        if (stream != null) {
            AudioPlayer.player.stop(stream);
            stream = null;
        }
    }

    public void play(boolean looped) {


        // Stopping first means a clip never leaves an earlier stream of its own running when it
        // starts again.
        stop();

        try {
            InputStream source = new ByteArrayInputStream(data);
            AudioStream audio = new AudioStream(source);
            if (looped) {
                // getData reads the whole stream into memory, which the continuous stream needs so
                // that it can restart from the beginning.
                AudioData raw = audio.getData();
                stream = new ContinuousAudioDataStream(raw);
            } else {
                stream = audio;
            }
            AudioPlayer.player.start(stream);
        } catch (Exception e) {
            System.out.println("AS: " + e.toString());
        }
    }


    public ByteArrayAudioClip(byte[] data) {
        this.data = data;
    }

}
