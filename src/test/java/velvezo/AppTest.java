/*
 * Drives the seating chart window through TestFX: a new App is started in the stage given to the
 * start method, and the tests then act only by clicking, typing and looking up visible text. The
 * helpers find a control by the label in its grid row, find the sort box by its Randomize item,
 * and choose combo box items by clicking their popup cells. Results are read back from the student
 * list and the detail text fields, so each check follows what a user would see.
 */
package velvezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;
import org.testfx.util.NodeQueryUtils;

import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

/**
 * Uses the real window by its labels, buttons and dialogs, one test for each job
 */
@ExtendWith(ApplicationExtension.class)
class AppTest {

	/**
	 * Kept so tests can read the window title that App sets.
	 */
	private Stage stage;

	@Start
	void start(Stage stage) {
		this.stage = stage;
		// ApplicationExtension runs this before each test, so every test starts with a new App and
		// its own sample data.
		new App().start(stage);
	}

	@Test
	void startShowsSampleStudents(FxRobot robot) {
		List<String> names = students(robot).getItems();
		assertEquals("Seating Chart", stage.getTitle());
		assertTrue(names.size() >= 1 && names.size() <= 10, names.toString());
		assertEquals(names.size(), new HashSet<>(names).size());
		// The pattern accepts numbers from 1 to 20 only, with no leading zero; for example, First7
		// Last12 matches and First0 Last3 does not.
		assertTrue(names.stream().allMatch(name -> name.matches("First([1-9]|1[0-9]|20) Last([1-9]|1[0-9]|20)")));
		assertEquals(names.get(0), students(robot).getValue());
		assertEquals("Sort by Last Name (Row-Major)", sortBox(robot).getValue());
	}

	@Test
	void choosingStudentShowsDetails(FxRobot robot) {
		String name = students(robot).getItems().get(1);
		choose(robot, students(robot), name);
		// The chosen list entry must equal the first name, one space, then the last name, as shown
		// in the two detail fields.
		assertEquals(name, text(robot, "First Name:") + " " + text(robot, "Last Name:"));
		assertTrue(text(robot, "ID:").matches("ID([1-9]|10)"));
		int year = this.<DatePicker>beside(robot, "Date of Birth:").getValue().getYear();
		assertTrue(year >= 1990 && year <= 2009, "year " + year);
		assertTrue(text(robot, "Schedule:").startsWith("Period 1: 8:00 AM - 9:00 AM"));
	}

	@Test
	void addStudentListsSelectsAndShowsIt(FxRobot robot) {
		// Each row holds the text typed into the dialog, the name expected in the list, and the ID
		// expected in the ID field.
		for (String[] added : new String[][] { { "Ann, Lee, 7", "Ann Lee", "7" }, { "Bo, Kim, 8", "Bo Kim", "8" } }) {
			robot.clickOn("Add Student").write(added[0]).clickOn("OK");
			List<String> names = students(robot).getItems();
			assertEquals(1, Collections.frequency(names, added[1]));
			assertEquals(added[1], students(robot).getValue());
			assertEquals(added[2], text(robot, "ID:"));
			// A student added through the dialog gets today's date as the date of birth.
			assertEquals(LocalDate.now(), this.<DatePicker>beside(robot, "Date of Birth:").getValue());
		}
		// Copied because getItems is the live list, which later clicks would change under the
		// comparison.
		List<String> before = new ArrayList<>(students(robot).getItems());
		// Text without commas is rejected, and the error dialog must be closed with OK before the
		// next click.
		robot.clickOn("Add Student").write("Ann Lee").clickOn("OK");
		assertTrue(robot.lookup("Invalid input format!").tryQuery().isPresent());
		robot.clickOn("OK");
		robot.clickOn("Add Student").write("Cy, Day, 9").clickOn("Cancel");
		assertEquals(before, students(robot).getItems());
	}

	@Test
	void removeStudentDropsSelectedOne(FxRobot robot) {
		ComboBox<String> students = students(robot);
		String removed = students.getValue();
		robot.clickOn("Remove Student");
		assertFalse(students.getItems().contains(removed));
		// After a removal, the first remaining name becomes selected, unless the list is now
		// empty.
		if (!students.getItems().isEmpty()) {
			assertEquals(students.getItems().get(0), students.getValue());
		}
		while (!students.getItems().isEmpty()) {
			robot.clickOn("Remove Student");
		}
		// Clicking Remove with nothing selected shows the error dialog instead of changing the
		// list.
		robot.clickOn("Remove Student");
		assertTrue(robot.lookup("No student selected!").tryQuery().isPresent());
		robot.clickOn("OK");
	}

	@Test
	void sortOrdersOrShufflesNames(FxRobot robot) {
		List<String> names = new ArrayList<>(students(robot).getItems());
		Collections.sort(names);

		choose(robot, sortBox(robot), "Sort by Last Name (Column-Major)");
		// Column-Major lists last names in descending order, so the list is reversed below before
		// it is checked as ascending.
		List<String> descending = lastNames(robot);
		choose(robot, sortBox(robot), "Sort by Last Name (Row-Major)");
		List<String> ascending = lastNames(robot);
		assertTrue(isSorted(ascending, Comparator.naturalOrder()), ascending.toString());
		Collections.reverse(descending);
		assertTrue(isSorted(descending, Comparator.naturalOrder()), descending.toString());

		// ID10 is always kept, as a repeated name keeps the later student, and sorts after ID9
		Comparator<String> byNumber = Comparator.comparing(id -> Integer.parseInt(id.substring(2)));
		choose(robot, sortBox(robot), "Sort by ID (Row-Major)");
		List<String> ascendingIds = ids(robot);
		assertTrue(isSorted(ascendingIds, byNumber), ascendingIds.toString());
		choose(robot, sortBox(robot), "Sort by ID (Column-Major)");
		List<String> ids = ids(robot);
		Collections.reverse(ids);
		assertTrue(isSorted(ids, byNumber), ids.toString());

		choose(robot, sortBox(robot), "Randomize");
		List<String> shuffled = new ArrayList<>(students(robot).getItems());
		Collections.sort(shuffled);
		// Shuffling must keep exactly the same names, so both lists are sorted before they are
		// compared.
		assertEquals(names, shuffled);
	}

	private ComboBox<String> students(FxRobot robot) {
		return beside(robot, "Select Student:");
	}

	private ComboBox<String> sortBox(FxRobot robot) {
		// The student box does not contain Randomize, so this match picks out the sort box.
		return robot.lookup(".combo-box").match((ComboBox<String> box) -> box.getItems().contains("Randomize")).query();
	}

	/**
	 * Opens the box and clicks the item in its list, as a person would
	 */
	private void choose(FxRobot robot, ComboBox<String> box, String item) {
		robot.clickOn(box);
		// Only cells inside the open popup are searched, so a label with the same text elsewhere
		// is not clicked.
		robot.clickOn(robot.lookup(".combo-box-popup .list-cell").match(NodeQueryUtils.hasText(item)).<Node>query());
	}

	/**
	 * Returns the node in the same grid row as the label with the given text
	 */
	@SuppressWarnings("unchecked")
	private <T extends Node> T beside(FxRobot robot, String label) {
		Node labelNode = robot.lookup(label).query();
		GridPane grid = (GridPane) labelNode.getParent();
		// The label itself is skipped; orElseThrow fails the test if no other node shares its row.
		return (T) grid.getChildren().stream()
				.filter(node -> node != labelNode && GridPane.getRowIndex(node).equals(GridPane.getRowIndex(labelNode)))
				.findFirst().orElseThrow();
	}

	private String text(FxRobot robot, String label) {
		return this.<TextField>beside(robot, label).getText();
	}

	private List<String> lastNames(FxRobot robot) {
		List<String> lastNames = new ArrayList<>();
		for (String name : students(robot).getItems()) {
			// Keeps everything after the first space; for example, First3 Last5 gives Last5.
			lastNames.add(name.substring(name.indexOf(' ') + 1));
		}
		return lastNames;
	}

	/**
	 * Chooses each listed name in turn and reads its ID field
	 */
	private List<String> ids(FxRobot robot) {
		List<String> ids = new ArrayList<>();
		// Loops over a copy, so the order read stays as it was before the clicks, and each choice
		// selects the name in the live box.
		for (String name : new ArrayList<>(students(robot).getItems())) {
			choose(robot, students(robot), name);
			ids.add(text(robot, "ID:"));
		}
		return ids;
	}

	private static boolean isSorted(List<String> values, Comparator<String> order) {
		// Sorts a copy and compares it with the input; for example, ID2 then ID10 passes with
		// byNumber.
		List<String> sorted = new ArrayList<>(values);
		Collections.sort(sorted, order);
		return sorted.equals(values);
	}
}
