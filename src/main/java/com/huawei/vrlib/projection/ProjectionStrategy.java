/*
 * Holds one sphere type and builds its mesh; getModel always returns the identity transform.
 */
package com.huawei.vrlib.projection;

import com.huawei.vrlib.model.Transform;
import com.huawei.vrlib.objects.SphereMesh;

public class ProjectionStrategy {
    private final SphereMesh.SphereType sphereType;

    private SphereMesh sphereMesh;
    public ProjectionStrategy(SphereMesh.SphereType sphereType) {
        this.sphereType = sphereType;
    }

    public SphereMesh getSphereMesh() {
        return sphereMesh;
    }

    /**
     * The mesh object is assigned before the worker thread starts, so getSphereMesh returns it at
     * once while buildSphere runs on a separate named thread.
     */
    public void startBuild() {
        sphereMesh = new SphereMesh(sphereType);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                sphereMesh.buildSphere();
            }
        });
        thread.setName("SphereProjectionMeshModelBuilder");
        thread.start();
    }

    public Transform getModel(){
        return Transform.getIdentity();
    }
}
