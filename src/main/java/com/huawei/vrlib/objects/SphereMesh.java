/*
 * Builds a sphere of radius 100 for panoramic video, in mono or stereo texture layouts, and hands
 * it to OpenGL ES 2.0 as client-side buffers. For most types, buildSphere lays out a grid of 19
 * rows by 38 columns. It fills texture coordinates for each eye according to the SphereType given
 * at construction, builds triangle indices, and copies everything into direct buffers through
 * uploadMesh. The 8K FOV type instead fills its arrays through a FovTileBuilder. Buffers are kept
 * per eye under keys 0 and 1. At render time the caller binds the position and texture attributes
 * for an eye, then calls draw, which uses the shared index buffer and index count.
 */
package com.huawei.vrlib.objects;

import android.opengl.GLES20;
import android.os.Build;
import android.util.SparseArray;

import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.vrlib.ShaderAttributes;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

public class SphereMesh {
    /**
     * The count passed to the draw call, in indices, or in vertices when indexBuffer is null. Both
     * upload paths set it last.
     */
    private int indexCount;
    private ShortBuffer indexBuffer;
    /**
     * Keyed by eye, 0 or 1. For 2D types both keys hold identical data, and for the FOV type they
     * hold one shared buffer.
     */
    private final SparseArray<FloatBuffer> textureBuffers = new SparseArray<>(2);
    /**
     * Both upload paths store the same buffer object under keys 0 and 1.
     */
    private final SparseArray<FloatBuffer> vertexBuffers = new SparseArray<>(2);
    private final SphereType sphereType;
    /**
     * Created only by buildFovSphere. While it is null, generateFovTiles does nothing.
     */
    private FovTileBuilder fovBuilder;

    public SphereMesh(SphereType sphereType) {
        this.sphereType = sphereType;
    }

    private void buildHorizontal360(float[] vertices, float[] firstEyeCoords, float[] secondEyeCoords) {
        fillHorizontalSphere(vertices, firstEyeCoords, secondEyeCoords, 1, 0f);
    }

    private void buildVertical360(float[] vertices, float[] firstEyeCoords, float[] secondEyeCoords) {
        fillVerticalSphere(vertices, firstEyeCoords, secondEyeCoords, 1, 0f);
    }

    private void initFovBuilder() {
        if (fovBuilder != null) {
            fovBuilder = null;
        }
        // A fresh builder on every call, so a rebuild starts from no prior builder state.
        fovBuilder = new FovTileBuilder();
        // The flag is true only when the device runs exactly API level 19.
        boolean isKitKat = Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
        fovBuilder.setFlatShading(isKitKat);
    }

    // Fills vertices and firstEyeCoords; returns the texture coordinates for the second eye
    public float[] buildCoordinates(int vertexCount, float[] vertices, float[] firstEyeCoords, float[] secondEyeCoords) {
        float[] textureCoordinates = null;
        // The 2D cases return firstEyeCoords itself, so both eyes get identical coordinates. The
        // 3D cases allocate a separate second-eye array of 2 floats per vertex.
        switch (sphereType) {
            case SPHERE_3D_TYPE_2D_180:
                build2D180(vertices, firstEyeCoords);
                textureCoordinates = firstEyeCoords;
                break;
            case SPHERE_3D_TYPE_2D_360:
                build2D360(vertices, firstEyeCoords);
                textureCoordinates = firstEyeCoords;
                break;
            case SPHERE_3D_TYPE_3D_180_VERTICAL:
                textureCoordinates = new float[vertexCount * 2];
                buildVertical180(vertices, firstEyeCoords, textureCoordinates);
                break;
            case SPHERE_3D_TYPE_3D_360_VERTICAL:
                textureCoordinates = new float[vertexCount * 2];
                buildVertical360(vertices, firstEyeCoords, textureCoordinates);
                break;
            case SPHERE_3D_TYPE_3D_180_HORIZONTAL:
                textureCoordinates = new float[vertexCount * 2];
                buildHorizontal180(vertices, firstEyeCoords, textureCoordinates);
                break;
            case SPHERE_3D_TYPE_3D_360_HORIZONTAL:
                textureCoordinates = new float[vertexCount * 2];
                buildHorizontal360(vertices, firstEyeCoords, textureCoordinates);
                break;
            // Only the 8K FOV type reaches this case. buildSphere sends that type elsewhere, but a
            // direct caller gets back whatever array it passed in.
            default:
                textureCoordinates = secondEyeCoords;
                break;
        }
        return textureCoordinates;
    }

    public void buildSphere() {
        if (sphereType == SphereType.SPHERE_3D_TYPE_2D_360_8K_FOV) {
            buildFovSphere();
        } else {
            // 722 vertices = 19 rows × 38 columns, because each row repeats column ci = 18 to
            // start its second half. 3 floats per vertex give 2166, 2 texture floats give 1444,
            // and 722 × 6 = 4332.
            float[] vertices = new float[2166];
            float[] firstEyeCoords = new float[1444];
            float[] secondEyeCoords = null;
            short[] indices = new short[4332];
            secondEyeCoords = buildCoordinates(722, vertices, firstEyeCoords, secondEyeCoords);

            fillIndices(indices);

            uploadMesh(vertices, firstEyeCoords, secondEyeCoords, indices);
        }
    }

    /**
     * Passes fixed arguments, so the FOV patch selection never changes between builds.
     */
    private int[] computeFovIndices() {
        return fovBuilder.getPatchIndices(180.0, 0.0);
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }

    /**
     * Attributes must already be bound for the eye being drawn. The position is rewound because a
     * client-side pointer is read from the buffer's current position.
     */
    public void draw() {
        if (indexBuffer != null) {
            indexBuffer.position(0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        } else {
            // Without an index buffer, indexCount is treated as a plain vertex count.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, indexCount);
        }
    }

    private void buildVertical180(float[] vertices, float[] firstEyeCoords, float[] secondEyeCoords) {
        fillVerticalSphere(vertices, firstEyeCoords, secondEyeCoords, 2, 1);
    }

    /**
     * Stacked stereo layout: the first eye's v runs from 1 at ri = 0 down to 0.5 at ri = 18, and
     * the second eye's v runs from 0.5 down to 0. With multiply 1 and offset 0, u = ci / 36 spans
     * 0..1 over the whole row. With multiply 2 and offset 1, each half row spans u 0..1 on its
     * own.
     */
    private void fillVerticalSphere(float[] vertices, float[] firstEyeCoords, float[] secondEyeCoords, int multiply, float offset) {
        int index = 0;
        int vi = 0;
        for (int ri = 0; ri <= 18; ri++) {  // row
            for (int ci = 0; ci <= 18; ci++) {  // column
                vi = putVertex(vertices, vi, ri, ci);
                // compute texture coordinates
                firstEyeCoords[index] = (1.0f * multiply * ci) / 36.0f;
                secondEyeCoords[index] = firstEyeCoords[index];
                index++;
                firstEyeCoords[index] = 1.0f - (((1.0f * ri) / 18.0f) / 2.0f);
                secondEyeCoords[index] = firstEyeCoords[index] - 0.5f;
                index++;
            }

            // Column 18 is written again to open the second half, so the seam has two vertices at
            // the same point. Their u can differ: with multiply 2 and offset 1 it is 1.0 on the
            // left and 0.0 on the right. fillIndices never joins the two.
            for (int ci = 18; ci <= 36; ci++) {  // column
                vi = putVertex(vertices, vi, ri, ci);
                // compute texture coordinates
                firstEyeCoords[index] = (1.0f * multiply * ci) / 36.0f - offset;
                secondEyeCoords[index] = firstEyeCoords[index];
                ++index;
                firstEyeCoords[index] = 1.0f - (((1.0f * ri) / 18.0f) / 2.0f);
                secondEyeCoords[index] = firstEyeCoords[index] - 0.5f;
                index++;
            }
        }
    }

    /**
     * All arrays are copied into direct native-order buffers, as GLES20 client-side pointers need.
     * If secondEyeCoords is null, nothing is stored and any previously set buffers stay in
     * place. Both eyes share one vertex buffer.
     */
    public void uploadMesh(float[] vertices, float[] firstEyeCoords, float[] secondEyeCoords, short[] indices) {
        final FloatBuffer vertexBuffer;
        // 4 bytes per float. Every buffer is rewound after put so GL reads from element 0.
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
        FloatBuffer firstEyeBuffer = ByteBuffer.allocateDirect(firstEyeCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        firstEyeBuffer.put(firstEyeCoords);
        firstEyeBuffer.position(0);
        FloatBuffer secondEyeBuffer;

        if (secondEyeCoords == null) {
            PlayerLog.error("[HCPSphere3D]", "[buildObject3D] textureCoordinates2 is null");
            return;
        } else {
            secondEyeBuffer = ByteBuffer.allocateDirect(secondEyeCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            secondEyeBuffer.put(secondEyeCoords);
            secondEyeBuffer.position(0);
        }
        ShortBuffer indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);

        // The same vertexBuffer goes under both eye keys, so its position is shared.
        // bindVertexAttribute rewinds it before each use.
        setIndexBuffer(indexBuffer);
        setTextureBuffer(0, firstEyeBuffer);
        setTextureBuffer(1, secondEyeBuffer);
        setVertexBuffer(0, vertexBuffer);
        setVertexBuffer(1, vertexBuffer);
        setIndexCount(indices.length);
    }

    private void build2D360(float[] vertices, float[] coordinates) {
        fillSphereVertices(vertices, coordinates, 1, 0);
    }

    public void bindVertexAttribute(ShaderAttributes attrs, int eye) {
        FloatBuffer buffer = getVertexBuffer(eye);
        // With no buffer stored for this eye, GL is left untouched and any earlier binding of the
        // attribute stays active.
        if (buffer == null) {
            return;
        }
        buffer.position(0);

        int handle = attrs.getPositionHandle();
        // 3 tightly packed floats per vertex, matching the x, y, z order written by putVertex.
        GLES20.glVertexAttribPointer(handle, 3, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(handle);
    }

    public FloatBuffer getVertexBuffer(int i) {
        return vertexBuffers.get(i);
    }

    public void setVertexBuffer(int i, FloatBuffer buffer) {
        vertexBuffers.put(i, buffer);
    }

    private void buildHorizontal180(float[] vertices, float[] firstEyeCoords, float[] secondEyeCoords) {
        fillHorizontalSphere(vertices, firstEyeCoords, secondEyeCoords, 2, 0.5f);
    }

    /**
     * The frame is split left and right. The first eye gets u = 0.5 * multiply * ci / 36, and the
     * second eye gets the same value plus 0.5. v runs 1 to 0 for both. For 360 (multiply 1, offset 0),
     * the first eye covers u 0..0.5 over the full row. For 180 (multiply 2, offset 0.5), each half row
     * covers u 0..0.5.
     */
    private void fillHorizontalSphere(float[] vertices, float[] firstEyeCoords, float[] secondEyeCoords, int multiply, float offset) {
        int index = 0;
        int vi = 0;
        for (int ri = 0; ri <= 18; ri++) {  // row
            for (int ci = 0; ci <= 18; ci++) {  // column
                vi = putVertex(vertices, vi, ri, ci);
                // compute texture coordinates
                firstEyeCoords[index] = (0.5f * multiply * ci) / 36.0f;
                secondEyeCoords[index] = firstEyeCoords[index] + 0.5f;
                index++;
                firstEyeCoords[index] = 1.0f - (1.0f * ri) / 18.0f;
                secondEyeCoords[index] = firstEyeCoords[index];
                index++;
            }

            // Example, 180 case at ci = 18: the first half ends with u 0.5 for the first eye and
            // 1.0 for the second. The second half starts with 0.0 and 0.5.
            for (int ci = 18; ci <= 36; ci++) {  // column
                vi = putVertex(vertices, vi, ri, ci);
                // compute texture coordinates
                firstEyeCoords[index] = (0.5f * multiply * ci) / 36.0f - offset;
                secondEyeCoords[index] = firstEyeCoords[index] + 0.5f;
                index++;
                firstEyeCoords[index] = 1.0f - (1.0f * ri) / 18.0f;
                secondEyeCoords[index] = firstEyeCoords[index];
                index++;
            }
        }
    }

    private void build2D180(float[] vertices, float[] coordinates) {
        int multiply = 2;
        float offset = 1.0f;
        fillSphereVertices(vertices, coordinates, multiply, offset);
    }

    /**
     * Mono layout: u = multiply · ci / 36, with offset subtracted on the second half, and v = 1 −
     * ri / 18 falls from 1 on the top pole row to 0. For 360 (1, 0), both seam copies get u 0.5.
     * For 180 (2, 1), they get 1.0 and 0.0.
     */
    private void fillSphereVertices(float[] vertices, float[] coordinates, int multiply, float offset) {
        int index = 0;
        int vi = 0;
        for (int ri = 0; ri <= 18; ri++) {  // row
            for (int ci = 0; ci <= 18; ci++) {  // column
                vi = putVertex(vertices, vi, ri, ci);
                // compute texture coordinates
                coordinates[index++] = (1.0f * multiply * ci) / 36.0f;
                coordinates[index++] = 1.0f - (1.0f * ri) / 18.0f;
            }

            for (int ci = 18; ci <= 36; ci++) {  // column
                vi = putVertex(vertices, vi, ri, ci);
                // compute texture coordinates
                coordinates[index++] = (1.0f * multiply * ci) / 36.0f - offset;
                coordinates[index++] = 1.0f - (1.0f * ri) / 18.0f;
            }
        }
    }

    // writes the point for (row, column) on a sphere of radius 100 and returns the next write position
    private int putVertex(float[] vertices, int vi, int ri, int ci) {
        // The azimuth steps 10° per column over 36 columns, and the polar angle steps 10° per row
        // from pole to pole. Example: ri = 9, ci = 9 gives (0, 0, 100). Every vertex of row 0
        // lands on (0, 100, 0).
        double azimuth = ci * 2 * Math.PI / 36.0d;
        double polar = ri * Math.PI / 18.0d;
        double sinPolar = Math.sin(polar);
        int index = vi + 1;
        vertices[vi] = (float) (Math.cos(azimuth) * sinPolar * 100.0d);
        vi = index + 1;
        vertices[index] = (float) (Math.cos(polar) * 100.0d);
        index = vi + 1;
        vertices[vi] = (float) (Math.sin(azimuth) * sinPolar * 100.0d);
        return index;
    }

    public void fillIndices(short[] indices) {
        int heightSegment = 18;
        int widthSegment = 18;
        // 38 = vertices per row, so ri × 38 + column addresses a vertex in the flat grid.
        int indexStride = widthSegment * 2 + 2;
        int index = 0;

        // 18 row bands, since each quad also uses row ri + 1.
        for (int ri = 0; ri < heightSegment; ri++) {
            for (int ci = 0; ci < widthSegment; ci++) {
                index = putIndexQuad(indices, index, indexStride, ri, ci);
            }

            // Quads start at column 19 and use columns up to 37. No quad spans columns 18 and 19,
            // the duplicated seam pair.
            for (int ci = widthSegment + 1; ci < widthSegment * 2 + 1; ci++) {
                index = putIndexQuad(indices, index, indexStride, ri, ci);
            }
        }
    }

    /**
     * Emits two triangles, (r0c0, r1c0, r0c1) and (r0c1, r1c0, r1c1), and returns index + 6.
     * Example: ri = 0, ci = 0 gives 0, 38, 1, 1, 38, 39. The largest value, 17 × 38 + 37 + 38 =
     * 721, fits in a short.
     */
    private int putIndexQuad(short[] indices, int index, int indexStride, int ri, int ci) {
        int i = index + 1;
        short r0c0 = (short) ((ri * indexStride) + ci);
        indices[index] = r0c0;

        short r1c0 = (short) (((ri + 1) * indexStride) + ci);
        indices[i] = r1c0;

        short r0c1 = (short) ((ri * indexStride) + (ci + 1));
        index = i + 1;
        indices[index++] = r0c1;

        indices[index++] = r0c1;
        indices[index++] = r1c0;

        short r1c1 = (short) (((ri + 1) * indexStride) + (ci + 1));
        indices[index++] = r1c1;
        return index;
    }

    public void buildFovSphere() {
        initFovBuilder();
        buildFovTiles(computeFovIndices());
    }

    public void buildFovTiles(int[] fovIndices) {
        // 46656 / 3 and 31104 / 2 both equal 15552, the index count, so the arrays hold one index
        // per vertex.
        int vertexSize = 46656;
        float[] vertices = new float[vertexSize];
        int texCoordSize = 31104;
        float[] texCoords = new float[texCoordSize];
        final int indexSize = 15552;
        int[] indices = new int[indexSize];

        PlayerLog.info("HCPSphere3D", "fovIdx2Tile = " + Arrays.toString(fovIndices));
        // If fovBuilder is null, for example when this method is called without buildFovSphere,
        // the arrays stay zero-filled and are still uploaded.
        generateFovTiles(fovIndices, 18, vertices, texCoords, indices);

        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertexSize * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);

        FloatBuffer textureBuffer = ByteBuffer.allocateDirect(texCoordSize * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(texCoords);
        textureBuffer.position(0);

        // The cast keeps the low 16 bits. Because GL reads GL_UNSIGNED_SHORT, index values up to
        // 65535 still reach it unchanged.
        short[] shortIndices = new short[indices.length];
        for (int i = 0; i < indexSize; i++) {
            shortIndices[i] = (short) indices[i];
        }
        ShortBuffer indexBuffer = ByteBuffer.allocateDirect(indexSize * Short.BYTES).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(shortIndices);
        indexBuffer.position(0);

        // Both eyes share one texture buffer and one vertex buffer, so this type renders the same
        // image to each eye.
        setIndexBuffer(indexBuffer);
        setTextureBuffer(0, textureBuffer);
        setTextureBuffer(1, textureBuffer);
        setVertexBuffer(0, vertexBuffer);
        setVertexBuffer(1, vertexBuffer);
        setIndexCount(indexSize);
    }

    private void generateFovTiles(int[] fovindex, int tile,
                                  float[] vertices, float[] texCoords, int[] indiceBuffer) {
        if (fovBuilder != null) {
            fovBuilder.fillBuffers(fovindex, tile, vertices, texCoords, indiceBuffer);
        }
    }

    public void bindTextureAttribute(ShaderAttributes attrs, int eye) {
        FloatBuffer texBuff = getTextureBuffer(eye);
        if (texBuff == null) {
            return;
        }
        texBuff.position(0);

        int handle = attrs.getTextureCoordinateHandle();
        // 2 tightly packed floats per vertex, matching the u, v pairs the fill methods write.
        GLES20.glVertexAttribPointer(handle, 2, GLES20.GL_FLOAT, false, 0, texBuff);
        GLES20.glEnableVertexAttribArray(handle);
    }

    public FloatBuffer getTextureBuffer(int i) {
        return textureBuffers.get(i);
    }

    public void setTextureBuffer(int i, FloatBuffer fb) {
        textureBuffers.put(i, fb);
    }

    public void setIndexBuffer(ShortBuffer indexBuffer) {
        this.indexBuffer = indexBuffer;
    }

    /**
     * SPHERE_3D_TYPE_2D_360_8K_FOV is the one value with no case of its own in buildCoordinates.
     */
    public enum SphereType {
        SPHERE_3D_TYPE_2D_180,
        SPHERE_3D_TYPE_2D_360,
        SPHERE_3D_TYPE_3D_180_HORIZONTAL,
        SPHERE_3D_TYPE_3D_180_VERTICAL,
        SPHERE_3D_TYPE_3D_360_HORIZONTAL,
        SPHERE_3D_TYPE_3D_360_VERTICAL,
        SPHERE_3D_TYPE_2D_360_8K_FOV
    }
}
