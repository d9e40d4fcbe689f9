/*
 * Immutable holder for the package name, service name and action that BaseServiceClient uses to
 * build its ConnectionConfig; the constructor takes the service name first, before the package.
 */
package remote;

public class BindInfo {
    private final String action;
    private final String packageName;
    private final String serviceName;

    public BindInfo(String serviceName, String packageName, String action) {
        this.packageName = packageName;
        this.action = action;
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public String getAction() {
        return this.action;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
