package unnamed;

public enum NetworkMode {

    ONLINE("online"), OFFLINE("offline");

    public String label;

    NetworkMode(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
