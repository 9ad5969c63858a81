/*
 * Runs RoleSubmitter.submitRoleInfo against a local SdkServer that the test starts itself and
 * stops in a finally block, since the class has no @After. A role with a name is kept by the
 * server under "uid/roleId", with its name and level stored as gameRoleName and gameRoleLevel. A
 * role whose name is null leaves no entry at all.
 */
package com.torrora.android.sdk.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.torrora.android.sdk.TestSupport;
import com.torrora.android.sdk.bean.QGRoleInfo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RoleSubmitterTest {

    @Test
    public void roleIsKeptByTheServerOnlyWithItsName() throws Exception {
        SdkServer server = TestSupport.startServer();
        try {
            QGRoleInfo role = new QGRoleInfo();
            role.setRoleId("r1");
            role.setRoleName("Knight");
            role.setRoleLevel("12");
            role.setServerName("Server 1");
            RoleSubmitter.submitRoleInfo(RuntimeEnvironment.getApplication(), "u1", role);
            // The server keys each kept role by user id and role id joined with "/", and stores
            // the fields under their server-side names.
            Map<String, String> kept = server.roles.get("u1/r1");
            assertEquals("Knight", kept.get("gameRoleName"));
            assertEquals("12", kept.get("gameRoleLevel"));

            role.setRoleId("r2");
            // The same object is reused with a new id and a null name, so the missing name is the
            // only thing that differs from the role that was kept.
            role.setRoleName(null);
            RoleSubmitter.submitRoleInfo(RuntimeEnvironment.getApplication(), "u1", role);
            assertFalse(server.roles.containsKey("u1/r2"));
        } finally {
            server.stop();
        }
    }
}
