/*
 * Exercises ChakesheData, a table store built from a DatafieldBean that names the table and its
 * columns, through setup, adding, reading, searching, updating, deleting and dropping. onSetup is
 * called before any use. Values come back as strings, so int 1 reads as "1". Dropping with
 * OnDelete and calling onSetup again leaves an empty table.
 */
package com.zenmelin.base.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChakesheDataTest {

    /**
     * Takes alternating key and value arguments; an odd count throws
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * Collects the name column in the order the rows were returned, with null where a row has no
     * name.
     */
    private static List<Object> names(List<Map<String, Object>> rows) {
        List<Object> names = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            names.add(r.get("name"));
        }
        return names;
    }

    @Test
    public void rowsAreAddedReadSearchedUpdatedAndDeleted() {
        ChakesheData data = new ChakesheData(RuntimeEnvironment.getApplication(),
                new DatafieldBean("people", Arrays.asList("name", "age", "city")));
        data.onSetup();
        data.Add(row("name", "a", "age", 1, "city", "x"));
        data.AddAll(Arrays.asList(row("name", "b", "age", 2, "city", "x"), row("name", "c", "age", 2, "city", "y")));

        List<Map<String, Object>> all = data.ReadAll();
        // ReadAll is expected to return rows in insertion order.
        assertEquals(Arrays.asList("a", "b", "c"), names(all));
        assertEquals("1", all.get(0).get("age"));
        // Rows b and c both have age 2; with these arguments the expected order is c then b, the
        // reverse of insertion.
        assertEquals(Arrays.asList("c", "b"), names(data.SearchAll(row("age", 2), "age", null, null, true)));
        // Both conditions must match: only b has age 2 and city x.
        assertEquals(Arrays.asList("b"), names(data.SearchAll(row("age", 2, "city", "x"), null, "age", "city", false)));
        assertEquals(Arrays.asList("c"), names(data.SearchAll(row("name", "c", "age", 2, "city", "y"), "name", "age", "city", false)));

        // Updating by name changes only the city of b; its age stays "2", as checked below.
        assertTrue(data.Update(row("name", "b", "city", "z"), "name"));
        List<Map<String, Object>> b = data.SearchAll(row("city", "z"), "city", "", null, false);
        assertEquals(Arrays.asList("b"), names(b));
        assertEquals("2", b.get(0).get("age"));

        // With ">" on name, every row whose name is greater than b is deleted, which leaves only c
        // out; the second delete removes a, so only b remains.
        assertTrue(data.Delete(row("name", "b"), "name", ">"));
        assertTrue(data.Delete(row("name", "a"), "name"));
        assertEquals(Arrays.asList("b"), names(data.ReadAll()));

        data.AddAll(Arrays.asList(row("name", "d", "age", 3, "city", "y"), row("name", "e", "age", 3, "city", "z")));
        // Each field and sign pair adds a condition: age = 3 and city = z matches only e, because
        // d is in city y.
        assertTrue(data.Delete(row("age", 3, "city", "z"),
                Arrays.asList(row("field", "age", "sign", "="), row("field", "city", "sign", "="))));
        assertEquals(Arrays.asList("b", "d"), names(data.ReadAll()));
        data.OnDelete();
        data.onSetup();
        // After dropping and recreating the table, ReadAll returns an empty list, not null.
        assertEquals(new ArrayList<>(), data.ReadAll());
    }

    @Test
    public void addAllLeavesOutWhatARowLacks() {
        ChakesheData data = new ChakesheData(RuntimeEnvironment.getApplication(),
                new DatafieldBean("pets", Arrays.asList("name", "age")));
        data.onSetup();
        data.AddAll(Arrays.asList(row("name", "a", "age", 1), row("name", "b")));
        // The second row has no age, so that column is stored and read back as null.
        assertNull(data.ReadAll().get(1).get("age"));
    }
}
