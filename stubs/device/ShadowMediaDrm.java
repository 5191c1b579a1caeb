/*
 * Stand-in for the DRM device (Widevine) under Robolectric, which has no MediaDrm of its own:
 * this device's DRM module hands out one fixed unique id, which DeviceUuidFactory turns into the
 * app's device id. Registered for every test in src/test/resources/robolectric.properties.
 */
package device;

import android.media.MediaDrm;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaDrm.class)
public class ShadowMediaDrm {

    /** The unique id of this stand-in device; Base64 makes it "c3RhbmQtaW4td2lkZXZpbmUtZGV2aWNlLTAx". */
    public static final byte[] DEVICE_UNIQUE_ID = "stand-in-widevine-device-01".getBytes(StandardCharsets.US_ASCII);

    /** Opens no DRM session, so nothing is left to release. */
    @Implementation
    protected void __constructor__(UUID uuid) {
    }

    @Implementation
    protected byte[] getPropertyByteArray(String propertyName) {
        if (MediaDrm.PROPERTY_DEVICE_UNIQUE_ID.equals(propertyName)) {
            return DEVICE_UNIQUE_ID.clone();
        }
        throw new IllegalArgumentException("no property " + propertyName);
    }
}
