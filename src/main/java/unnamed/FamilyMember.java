package unnamed;

import com.google.gson.annotations.JsonAdapter;
import com.brirotix.serverapi.json.ISODateAdapter;

public class FamilyMember implements ApiModel {
    public String displayName;
    public Long accountId;
    public boolean owner;
    public String role; //owner, coowner or another role
    public String avatarImageUrl;
    public Long avatarFileId;
    public long contributorId;
    @JsonAdapter(ISODateAdapter.class)
    public long acceptedOn;
    @JsonAdapter(ISODateAdapter.class)
    public long lastAccess;

    public int getRoleRank() {
        // Rank by exact, case-sensitive match: "owner" 0, "coowner" 1, and null or any other role
        // 2.
        if (role != null) {
            switch (role) {
                case "owner":
                    return 0;
                case "coowner":
                    return 1;
            }
        }
        return 2;
    }
}
