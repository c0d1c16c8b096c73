/*
 * Immutable value for one row of the ffc_information table; FFCInformationManager builds it from
 * query results, and ConnectDeviceAdb turns it into a DeviceInformation.
 */
package Information;

/**
 * The stored record of a registered device.
 */
public class FFCInformation {

    private final String dserial;
    private final String dname;
    private final String dmodel;

    public FFCInformation(String dserial, String dname, String dmodel) {
        this.dserial = dserial;
        this.dname = dname;
        this.dmodel = dmodel;
    }

    public String getdserial() {
        return dserial;
    }

    public String getdname() {
        return dname;
    }

    public String getdmodel() {
        return dmodel;
    }
}
