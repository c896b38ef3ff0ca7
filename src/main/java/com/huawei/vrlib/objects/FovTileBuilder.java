package com.huawei.vrlib.objects;

/**
 * FovTileBuilder
 * - Decides which sphere patches to draw
 * - Fills the buffers for said patches (either flat or three-dimensional)
 * - Holds buffers for patch vertex and texture coordinate data, plus its reusable indexes for building current patches.
 */
public class FovTileBuilder {

    private int vertexCount;
    private boolean flatShading = true;
    private int[] rowVertexCounts;
    private int[] rowFillCounts;
    Vertex3[][] positions;
    TexCoord[][] texCoords;

    /**
     * 42 rows with 864 slots each, enough for 144 patches of 6 vertices. All positions are
     * computed here, once.
     */
    public FovTileBuilder() {
        rowVertexCounts = new int[42];
        rowFillCounts = new int[42];
        positions = new Vertex3[42][864];
        for (int i = 0; i < 42; i++)
            for (int k = 0; k < 864; k++)
                positions[i][k] = new Vertex3();
        texCoords = new TexCoord[42][864];
        for (int i = 0; i < 42; i++)
            for (int k = 0; k < 864; k++)
                texCoords[i][k] = new TexCoord();
        initRows();
    }

    /**
     * Fills the texture coordinates of the row at indexes[f], patch by patch.
     *
     * @param indexes row indexes
     * @param f       position in indexes
     */
    private void generateFace(int indexes[], int f) {
        int r = indexes[f];
        EdgeFlags flags = getEdgeFlags(indexes, f);
        TexCoord tex = computeUv(f);
        // This gives 6 bands of groupSizes[r]*6 columns with 6 entries per quad, so
        // 216*groupSizes[r] entries. A value above 4 overflows the 864 slots.
        int patches = SphereIndexTables.groupSizes[r] * 6;

        for (int y = 5; y >= 0; y--)
        {
            // x/patches is exactly 0 at x = 0, and (x+1)/patches is exactly 1 at the last column.
            // The equality tests in computeQuadCorners rely on this.
            for (int x = 0; x < patches; x++) {
                emitQuad(tex,
                        new AngleRange((float) x / patches,
                                (float) y / 6,
                                (float) (x + 1) / patches,
                                (float) (y + 1) / 6),
                        flags,
                        r);
            }
        }
    }

    private boolean isPolarEdge(int indexes[], int f) {
        final int index = indexes[f];
        // Only the first two bands of six can border a pole, and f+6 then stays inside the 18
        // entries.
        if (f > 11)
            return false;

        if (index < SphereIndexTables.ringIndices[2][0] || index >= SphereIndexTables.ringIndices[3][0]) {
            return true;
        }
        return indexes[f + 6] - index != SphereIndexTables.ringSizes[2];
    }

    // 根据Index判断是否为分界处
    private boolean isSeamEdge(int[] indexes, int f) {
        if (f == indexes.length - 1)
            return false;
        // f is -1 for the first entry's left neighbour. The last column of each band of six never
        // counts as a seam.
        if ((f == -1) || ((f + 1) % 6 == 0))
            return false;

        int i = indexes[f];
        int j = indexes[f + 1];
        boolean b;

        for (int row = 0; row < SphereIndexTables.ringSizes.length; row++) {
            b = (j == i + 1) &&                              // next one in order
                    ((f % 6) != 5) &&                                     // not the face transition
                    (i >= SphereIndexTables.ringIndices[row][0]) &&       // in this ring, not its end
                    (i < SphereIndexTables.ringIndices[row][SphereIndexTables.ringSizes[row] - 1]);

            b |= (j == SphereIndexTables.ringIndices[row][0]) &&               // next one starts the ring
                    (i == SphereIndexTables.ringIndices[row][SphereIndexTables.ringSizes[row] - 1]);  // current one ends the ring

            // 相邻即不是分界处
            if (b)
                return false;
        }
        return true;
    }

    private boolean isEquatorEdge(int[] indexes, int f) {
        final int index = indexes[f];
        // The first band has no band above it to compare with at f-6.
        if (f < 6)
            return false;
        if (index < SphereIndexTables.ringIndices[3][0] || index >= SphereIndexTables.ringIndices[4][0])
            return true;
        return index - indexes[f - 6] != SphereIndexTables.ringSizes[3];
    }

    /**
     * flatShading is read only while the constructor builds rows, so a later call leaves stored
     * positions unchanged.
     */
    public void setFlatShading(boolean flat) {
        flatShading = flat;
    }

    /**
     * Returns the patch indices to render for the given view angles.
     */
    public int[] getPatchIndices(double phi, double theta) {
        // Returns a fresh 18-entry copy, the length fillBuffers requires.
        final int r = computeTableIndex(phi, theta);
        int[] result = new int[18];
        System.arraycopy(SphereIndexTables.triangleIndices[r], 0, result, 0, 18);// Only copy the first 18 items.
        return result;
    }

    /**
     * Accepts only howMany == 18 and otherwise leaves the buffers untouched. Negative entries are
     * skipped. Buffers take 3, 2 and 1 values per vertex, so 18 full rows need 46656, 31104 and
     * 15552. Indices restart at 0 on each call.
     */
    public void fillBuffers(int[] rowIndexes, int howMany, float vertexBuffer[], float texCoordBuffer[], int polyIndexBuffer[]) {
        if (howMany != 18)
            return;
        vertexCount = 0;
        int ver = 0;
        int tex = 0;
        int ind = 0;
        for (int f = 0; f < howMany; f++) {
            int i = rowIndexes[f];
            if (i <= -1)
                continue;
            // Texture coordinates depend on the neighbouring entries, so they are rebuilt on every
            // call.
            rowFillCounts[i] = 0; // restart the texture coordinates of this row
            generateFace(rowIndexes, f);
            for (int j = 0; j < rowVertexCounts[i]; j++) {
                Vertex3 v = positions[i][j];
                TexCoord tc = texCoords[i][j];
                vertexBuffer[ver++] = v.x;
                vertexBuffer[ver++] = v.y;
                vertexBuffer[ver++] = v.z;
                texCoordBuffer[tex++] = tc.u;
                texCoordBuffer[tex++] = tc.v;
                polyIndexBuffer[ind++] = vertexCount;
                vertexCount++;
            }
        }
    }

    /**
     * Entry f maps to cell (f%6, f/6) of a 6 by 3 layout, and band 0 gets v = 2/3. For example, f
     * = 7 gives u = 1/6, v = 1/3.
     */
    private TexCoord computeUv(int i) {
        int band = i / 6;
        int column = i % 6;
        float u = column * 1.0f / 6;
        float v = (2 - band) * 1.0f / 3;
        return new TexCoord(u, v);
    }

    private static float sinDeg(float angle) {
        // 0.017453292 is π/180, which converts degrees to radians.
        return (float) Math.sin(angle * 0.017453292f);
    }

    private static float cosDeg(float angle) {
        return (float) Math.cos(angle * 0.017453292f);
    }

    /**
     * Sets positions for quad vertices.
     *
     * @param r bounds for the x, y angles of the patch
     * @param v array of ordered vertices
     */
    private void computeVertices(AngleRange r, Vertex3[] v) {
        float s_x0 = sinDeg(r.lonMin);
        float c_x0 = cosDeg(r.lonMin);
        float s_y = sinDeg(r.latMin);
        float c_y = cosDeg(r.latMin);
        float s_x1 = sinDeg(r.lonMax);
        float c_x1 = cosDeg(r.lonMax);
        float s_y1 = sinDeg(r.latMax);
        float c_y1 = cosDeg(r.latMax);
        // Every corner lies on a sphere of radius 100. Flat shading uses y as the polar axis;
        // otherwise z is the polar axis.
        float scale = 100.0f;

        // TL
        v[0].x = s_y * c_x0 * scale;
        v[0].y = scale * (flatShading ? c_y : s_y * s_x0);
        v[0].z = scale * (flatShading ? -s_y * s_x0 : c_y);
        // TR
        v[1].x = s_y * c_x1 * scale;
        v[1].y = scale * (flatShading ? c_y : s_y * s_x1);
        v[1].z = scale * (flatShading ? -s_y * s_x1 : c_y);
        // BR
        v[2].x = c_x1 * s_y1 * scale;
        v[2].y = scale * (flatShading ? c_y1 : s_y1 * s_x1);
        v[2].z = scale * (flatShading ? -s_y1 * s_x1 : c_y1);
        // BL
        v[3].x = c_x0 * s_y1 * scale;
        v[3].y = scale * (flatShading ? c_y1 : s_y1 * s_x0);
        v[3].z = scale * (flatShading ? -s_y1 * s_x0 : c_y1);
    }

    private void addPatch(AngleRange anglesToDraw, int i) {
        Vertex3[] quad = new Vertex3[4];
        for (int j = 0; j < 4; j++)
            quad[j] = new Vertex3();
        this.computeVertices(anglesToDraw, quad);
        for (int j = 0; j < 6; j++) {
            // The 6 entries reuse the 4 corners through ringOffsets, the order emitQuad also uses,
            // so positions and texture coordinates pair up. Going past 864 entries throws.
            positions[i][rowVertexCounts[i]++] = quad[SphereIndexTables.ringOffsets[j]];
        }
    }

    /**
     * Compute texture coordinates of the four corners of the quad
     */
    private TexCoord[] computeQuadCorners(TexCoord texBase,
                                          AngleRange anglesToDraw,
                                          EdgeFlags edgeFlags) {
        // Determine if a quad vertex is in a given edge state
        TexCoord[] texCoords = new TexCoord[4];
        for (int j = 0; j < 4; j++)
            texCoords[j] = new TexCoord();
        // Insets apply only on cell edges flagged as boundaries and pull samples inward. The v
        // inset is twice the u inset.
        boolean atLatMax = (anglesToDraw.latMax == 1.0f) && edgeFlags.equatorEdge;
        boolean atLatMin = (anglesToDraw.latMin == 0.0f) && edgeFlags.polarEdge;
        boolean atLonMin = (anglesToDraw.lonMin == 0.0f) && edgeFlags.previousSeamEdge;
        boolean atLonMax = (anglesToDraw.lonMax == 1.0f) && edgeFlags.seamEdge;
        float ty_min = atLatMin ? 0.00052083336f : 0; // clamp to the face's minimum + border
        float ty_max = atLatMax ? -0.00052083336f : 0; // clamp to the face's maximum - border

        float tx_min = atLonMin ? 0.00026041668f : 0; // clamp to the face's minimum + border
        float tx_max = atLonMax ? -0.00026041668f : 0; // clamp to the face's maximum - border
        // BL
        texCoords[3].u = texBase.u + anglesToDraw.lonMin * (1.0f / 6) + tx_min;
        texCoords[3].v = texBase.v + anglesToDraw.latMin * (1.0f / 3) + ty_min;
        // TL
        texCoords[0].u = texBase.u + anglesToDraw.lonMin * (1.0f / 6) + tx_min;
        texCoords[0].v = texBase.v + anglesToDraw.latMax * (1.0f / 3) + ty_max;
        // TR
        texCoords[1].u = texBase.u + anglesToDraw.lonMax * (1.0f / 6) + tx_max;
        texCoords[1].v = texBase.v + anglesToDraw.latMax * (1.0f / 3) + ty_max;
        // BR
        texCoords[2].u = texBase.u + anglesToDraw.lonMax * (1.0f / 6) + tx_max;
        texCoords[2].v = texBase.v + anglesToDraw.latMin * (1.0f / 3) + ty_min;
        return texCoords;
    }

    private EdgeFlags getEdgeFlags(int[] indexes, int f) {
        // Find any boundaries between faces
        boolean equatorEdge = isEquatorEdge(indexes, f);

        boolean polarEdge = isPolarEdge(indexes, f);
        // The left seam of entry f is the right seam of entry f-1.
        boolean previousSeamEdge = isSeamEdge(indexes, f - 1);
        boolean seamEdge = isSeamEdge(indexes, f);

        return new EdgeFlags(equatorEdge, polarEdge, previousSeamEdge, seamEdge);
    }

    private static class EdgeFlags {
        boolean equatorEdge, polarEdge, previousSeamEdge, seamEdge;

        EdgeFlags(boolean equatorEdge, boolean polarEdge, boolean previousSeamEdge, boolean seamEdge) {
            this.equatorEdge = equatorEdge;
            this.polarEdge = polarEdge;
            this.previousSeamEdge = previousSeamEdge;
            this.seamEdge = seamEdge;
        }
    }

    // Generate patch positions for every row
    private void initRows() {
        for (int r = 0; r < 42; r++) {
            rowVertexCounts[r] = 0;
            rowFillCounts[r] = 0;
            buildRow(r);
        }
    }

    private void buildRow(int r) {
        AngleRange overDrawDegrees = new AngleRange(r); // Convert poly row to span of angles to hit.

        // Walk the span in 5 degree steps
        float y0 = overDrawDegrees.latMin;
        int y1 = (int) overDrawDegrees.latMax;
        // Steps are 5 degrees, so a 60 by 30 degree span gives 12 x 6 = 72 patches and 432
        // vertices. Loop bounds are truncated to int, while corners accumulate from the float
        // start.
        for (int yi = (int) y0; yi < y1; yi += 5) {
            float y0New = y0 + 5;
            float x0 = overDrawDegrees.lonMin;
            int x1 = (int) overDrawDegrees.lonMax;
            for (int xi = (int) x0; xi < x1; xi += 5) {
                float x0New = x0 + 5;
                // Longitude is mirrored, so lonMin exceeds lonMax; for example, 0 to 5 becomes 360
                // to 355.
                addPatch(new AngleRange(360 - x0, y0, 360 - x0New, y0New), r);
                x0 = x0New;
            }
            y0 = y0New;
        }
    }

    private static class AngleRange {
        float latMin, latMax;// y0, y1
        float lonMin, lonMax;// x0, x1

        AngleRange(int r) {
            latMin = SphereIndexTables.angleRanges[r][0]; // From
            latMax = SphereIndexTables.angleRanges[r][1]; // To
            lonMin = SphereIndexTables.angleRanges[r][2];
            lonMax = SphereIndexTables.angleRanges[r][3];
        }

        AngleRange(float x0, float y0, float x1, float y1) {
            this.latMin = y0;
            this.latMax = y1;
            this.lonMin = x0;
            this.lonMax = x1;
        }
    }

    /**
     * Compute the patch UV's from angles and fill them into the row.
     */
    private void emitQuad(TexCoord texBase,
                          AngleRange anglesToDraw,
                          EdgeFlags edgeFlags,
                          int r) {
        // Retrieve patch texture coordinates
        TexCoord[] texCoords = this.computeQuadCorners(texBase, anglesToDraw, edgeFlags);
        // Store the 6 vertices in draw order
        for (int j = 0; j < 6; j++) {
            this.texCoords[r][rowFillCounts[r]] = texCoords[SphereIndexTables.ringOffsets[j]];
            rowFillCounts[r]++;
        }
    }

    public static class Vertex3 {
        float x = 0, y = 0, z = 0;

        Vertex3() {
        }
    }

    public static class TexCoord {
        float u, v;

        TexCoord() {
            u = 0;
            v = 0;
        }

        TexCoord(float u, float v) {
            this.u = u;
            this.v = v;
        }
    }

    private int computeTableIndex(double phi, double theta) {
        // Adding 7.5 away from zero before truncating rounds half away from zero: theta 20 gives h
        // = 1, and theta -20 gives h = -1.
        double shiftedTheta = theta < 0 ? theta - 7.5 : theta + 7.5; // round to the nearest 15 degree band
        int h = (int) (shiftedTheta / 15.0);
        int b = (int) ((phi / 30.0 % 12.0 + 12.0) % 12.0); // 30 degree column, west of 0 wrapped to 330..360
        // For example, phi 45 and theta 20 give b = 1, h = 1, and result 7*12 + 1 = 85.
        int result = (h + 6) * 12 + b;
        // theta 90 gives h = 6, so results go up to 155; anything from 156 falls back to entry 0.
        if (result >= 156) { // Bounds check
            return 0;
        }
        return result;
    }
}
