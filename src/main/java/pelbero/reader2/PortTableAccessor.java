package pelbero.reader2;

import java.util.List;
import java.util.Vector;

/*package*/ class PortTableAccessor implements RegionTable.Accessor {
    Reader2 reader;
    int column;
    PortTableAccessor(Reader2 reader, int column) {
        this.reader = reader;
        this.column = column;
    }
    /**
     * Column 0 of each row is taken as the port number. For example, rows {1,5} and {2,0} with
     * column 1 give {{1,5}}, since zero means unset.
     */
    int[][] extractColumn(int[][] data, int column) {
        List<int[]> res = new Vector<int[]>();
        for(int[] row: data) {
            int datum = row[column];
            if (datum != 0)
                res.add(new int[] { row[0], datum });
        }
        return res.toArray(new int[res.size()][]);
    }
    void fillColumn(int[][] data, int column, int value) {
        for (int[] row: data) {
            row[column] = value;
        }
    }
    /**
     * Each pair is matched to the first row with the same port, and if a port repeats, the later
     * pair wins. An unknown port throws, leaving the earlier pairs already applied to data.
     */
    void applyColumnPairs(int[][] data, int column, int[][] pairs) {
        for(int[] pair: pairs) {
            boolean found = false;
            for(int[] row: data) {
                if (pair[0] == row[0]) {
                    found = true;
                    row[column] = pair[1];
                    break;
                }
            }
            if (!found) // not in table
                throw new IllegalArgumentException("Invalid port number "+pair[0]);
        }
    }
    @Override
    public Object get(Object obj) {
        reader.ports = reader.readPorts();
        return extractColumn(reader.ports, column);
    }
    @Override
    public Object set(Object obj) {
        int[][] ports = (int[][])obj;
        // Every port in the column is reset to 0 (unset) first, so ports absent from the input end
        // up unset.
        fillColumn(reader.ports, column, 0);
        applyColumnPairs(reader.ports, column, ports);
        // If a pair names an unknown port, the exception above skips this write.
        reader.writePorts(reader.ports);
        return obj;
    }
}
