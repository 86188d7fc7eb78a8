package velvezo;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * This class extends the Application class from JavaFX and represents the main
 * application window
 */
public class App extends Application {

	// Declare a Map to store student information, using their full name as the key
	private Map<String, Student> students;
	// Declare an ObservableList to store student names
	private ObservableList<String> studentNames;

	// Constructor
	public App() {
		// Initialize the students map and the studentNames list
		students = new LinkedHashMap<>();
		// LinkedHashMap keeps insertion order, so names start in the order students were added.
		// Full name is the key, so a repeated name replaces the earlier student.
		studentNames = FXCollections.observableArrayList();
	}

	/**
	 * Method to set up and show the main window
	 */
	@Override
	public void start(Stage primaryStage) {
		// Set the title of the primary stage (main window)
		primaryStage.setTitle("Seating Chart");

		// Generate some sample student data
		generateSampleStudents();

		// Create a ComboBox to display student names
		ComboBox<String> studentComboBox = new ComboBox<>(studentNames);
		// Needs at least one name; the sample data always adds one or more. The action handler is
		// attached below, after this call, so this first choice does not fill the detail fields.
		studentComboBox.setValue(studentNames.get(0)); // Set the default value to the first student

		// Create TextFields to display student details 
		TextField firstNameField = new TextField();
		firstNameField.setEditable(false); // Disable editing
		TextField lastNameField = new TextField();
		lastNameField.setEditable(false); // Disable editing
		TextField idField = new TextField();
		idField.setEditable(false); // Disable editing
		DatePicker dobPicker = new DatePicker();
		dobPicker.setEditable(false); // Disable editing
		TextField scheduleField = new TextField();
		scheduleField.setEditable(false); // Disable editing

		// Event handler for when a student is selected from the ComboBox
		studentComboBox.setOnAction(event -> {
			// Get the selected student's name from the ComboBox
			String selectedStudentName = studentComboBox.getValue();
			// Retrieve the student object from the students map
			Student selectedStudent = students.get(selectedStudentName);
			// Update the text fields with the selected student's information if not null
			if (selectedStudent != null) {
				firstNameField.setText(selectedStudent.getFirstName());
				lastNameField.setText(selectedStudent.getLastName());
				idField.setText(selectedStudent.getId());
				// Stored dates come from LocalDate.toString(), which is ISO yyyy-MM-dd, so this
				// parse reads them back; any other format would throw here.
				dobPicker.setValue(LocalDate.parse(selectedStudent.getDateOfBirth()));
				// generateFakeSchedule always returns the same text, so this matches the schedule
				// stored on the student.
				scheduleField.setText(generateFakeSchedule());
			}
		});

		// Add button to add a new student
		Button addButton = new Button("Add Student");
		addButton.setOnAction(event -> addStudent(studentComboBox));

		// Remove button to remove the selected student
		Button removeButton = new Button("Remove Student");
		removeButton.setOnAction(event -> removeStudent(studentComboBox));

		// ComboBox for sorting options
		ComboBox<String> sortComboBox = new ComboBox<>();
		// These strings must match the case labels in sortStudents exactly; any other text falls
		// to the default last-name sort.
		sortComboBox.getItems().addAll("Sort by Last Name (Row-Major)", "Sort by Last Name (Column-Major)",
				"Sort by ID (Row-Major)", "Sort by ID (Column-Major)", "Randomize");
		sortComboBox.setValue("Sort by Last Name (Row-Major)");
		sortComboBox.setOnAction(event -> sortStudents(sortComboBox.getValue()));

		// Create a GridPane for layout
		GridPane gridPane = new GridPane();
		gridPane.setHgap(10);
		gridPane.setVgap(5);

		// Add nodes to the grid pane
		gridPane.addRow(0, new Label("Select Student:"), studentComboBox);
		gridPane.addRow(1, new Label("First Name:"), firstNameField);
		gridPane.addRow(2, new Label("Last Name:"), lastNameField);
		gridPane.addRow(3, new Label("ID:"), idField);
		gridPane.addRow(4, new Label("Date of Birth:"), dobPicker);
		gridPane.addRow(5, new Label("Schedule:"), scheduleField);
		gridPane.addRow(6, addButton, removeButton);

		// Create a VBox to contain the grid pane and sort combo box
		VBox root = new VBox(10, gridPane, sortComboBox);
		root.setPadding(new Insets(10));

		// Create the scene and set it in the primary stage
		Scene scene = new Scene(root, 400, 300);
		primaryStage.setScene(scene);

		// Show the primary stage (main window)
		primaryStage.show();
	}

	/**
	 * Method to generate some sample student data
	 */
	private void generateSampleStudents() {
		// Create a random number generator for generating random data
		Random random = new Random();

		// Generate 10 sample students
		for (int i = 1; i <= 10; i++) {

			// Generate a random first name
			String firstName = "First" + (random.nextInt(20) + 1); // Random first name between First1 and First20
			// Generate a random last name
			String lastName = "Last" + (random.nextInt(20) + 1); // Random last name between Last1 and Last20
			// Generate a unique ID for each student
			String id = "ID" + i;
			// Generate a random date of birth within the range 1990-2009
			LocalDate dob = LocalDate.of(1990 + random.nextInt(20), random.nextInt(12) + 1, random.nextInt(28) + 1);
			// Generate a schedule with fake period times
			String schedule = generateFakeSchedule();
			// Create a new Student object with the generated information
			Student student = new Student(firstName, lastName, id, dob.toString(), schedule);
			// Add the student to the students map with their full name as the key
			students.put(firstName + " " + lastName, student);
		}

		// Add the student names to the studentNames list
		studentNames.addAll(students.keySet());
	}

	/**
	 * Method to add a new student to the data structure and update the ComboBox
	 */
	private void addStudent(ComboBox<String> studentComboBox) {
		// Open a TextInputDialog to prompt the user to enter student details
		TextInputDialog dialog = new TextInputDialog();
		dialog.setTitle("Add Student");
		dialog.setHeaderText("Enter Student Details");
		dialog.setContentText("Format: First Name, Last Name, ID");

		// Get the user input from the dialog
		Optional<String> result = dialog.showAndWait();

		// Check if a result was provided
		result.ifPresent(input -> {
			// Split the input string into parts based on commas
			String[] details = input.split(",");
			// Check if the input has the correct format
			if (details.length == 3) {
				// Extract student details from the input
				String firstName = details[0].trim();
				// Split on commas: "Ann, Lee, 7" gives "Ann", " Lee" and " 7", trimmed here to
				// "Ann", "Lee" and "7".
				String lastName = details[1].trim();
				String id = details[2].trim();
				// Gives the date picker a parseable ISO date for students added by hand.
				LocalDate dob = LocalDate.now(); // Use the current date as a placeholder
				String schedule = generateFakeSchedule();
				// Create a new Student object and add it to the students map
				Student student = new Student(firstName, lastName, id, dob.toString(), schedule);
				// Same key format as the sample data, so lookups from the ComboBox find this
				// student.
				String fullName = firstName + " " + lastName;
				// A repeated full name overwrites the existing student. The check below keeps the
				// name from being listed twice.
				students.put(fullName, student);
				// Add the new student name to the studentNames list unless it is already listed
				if (!studentNames.contains(fullName)) {
					studentNames.add(fullName);
				}
				// Update the ComboBox with the new student list
				studentComboBox.setValue(fullName); // Set the new student as selected in the ComboBox
			} else {
				// Show an error message if the input format is invalid
				showAlert("Invalid input format!");
			}
		});
	}

	/**
	 * Method to remove a selected student from the data structure and update the
	 * ComboBox
	 */
	private void removeStudent(ComboBox<String> studentComboBox) {
		// Get the selected student's name from the ComboBox
		String selectedStudent = studentComboBox.getValue();
		// Check if a student is selected
		if (selectedStudent != null) {
			// Remove the selected student from the students map
			students.remove(selectedStudent);
			// Remove the selected student's name from the studentNames list
			studentNames.remove(selectedStudent);
			// Update the ComboBox with the new student list
			if (!studentNames.isEmpty()) {
				// Falls back to the first remaining name so a student stays selected.
				studentComboBox.setValue(studentNames.get(0)); // Set the first remaining student as selected in the ComboBox
			} else {
				// With a null value the action handler looks up null in the map, gets null and
				// leaves the fields as they are.
				studentComboBox.setValue(null); // No students left, clear the ComboBox
			}
		} else {
			// Show an error message if no student is selected
			showAlert("No student selected!");
		}
	}

	/**
	 * Method to sort the list of students based on the selected option
	 */
	private void sortStudents(String sortOption) {
		// Get the list of student names from the students map
		List<String> sortedNames = new ArrayList<>(students.keySet());

		// Sort the list of student names based on the selected option
		switch (sortOption) {
		case "Sort by Last Name (Row-Major)":
			// Sort in ascending order by last name
			Collections.sort(sortedNames, Comparator.comparing(name -> students.get(name).getLastName()));
			break;
		case "Sort by Last Name (Column-Major)":
			// Sort in ascending order by last name, then reverse the list
			Collections.sort(sortedNames, Comparator.comparing(name -> students.get(name).getLastName()));
			// Reversing an ascending sort gives descending order; ties come out reversed too.
			Collections.reverse(sortedNames);
			break;
		case "Sort by ID (Row-Major)":
			// Sort in ascending order by ID, shorter IDs first so that ID10 comes after ID9
			Collections.sort(sortedNames, Comparator.comparing((String name) -> students.get(name).getId().length())
					.thenComparing(name -> students.get(name).getId()));
			break;
		case "Sort by ID (Column-Major)":
			// Sort in ascending order by ID as above, then reverse the list
			Collections.sort(sortedNames, Comparator.comparing((String name) -> students.get(name).getId().length())
					.thenComparing(name -> students.get(name).getId()));
			Collections.reverse(sortedNames);
			break;
		case "Randomize":
			// Shuffle the list of student names randomly
			Collections.shuffle(sortedNames);
			break;
		default:
			// Default sorting: Sort by last name (Row-Major)
			Collections.sort(sortedNames, Comparator.comparing(name -> students.get(name).getLastName()));
			break;
		}

		// Update the studentNames list with the sorted names
		studentNames.clear();
		studentNames.addAll(sortedNames);
	}

	/**
	 * Method to display an error message in a dialog box
	 */
	private void showAlert(String message) {
		Alert alert = new Alert(Alert.AlertType.ERROR);
		alert.setTitle("Error");
		// A null header removes the header area, so only the message shows.
		alert.setHeaderText(null);
		alert.setContentText(message);
		alert.showAndWait();
	}

	/**
	 * Main method to launch the JavaFX application
	 */
	public static void main(String[] args) {
		// Creates App through its no-argument constructor, calls start on the JavaFX thread and
		// blocks until the application exits.
		launch(args);
	}

	/**
	 * Class representing a student
	 */
	static class Student {
		/**
		 * Fields are final, so a student's details cannot change once created.
		 */
		private final String firstName;
		private final String lastName;
		private final String id;
		/**
		 * Kept as an ISO date string and parsed back into a LocalDate for display.
		 */
		private final String dateOfBirth;
		private final String schedule;

		// Constructor to initialize the student's details
		public Student(String firstName, String lastName, String id, String dateOfBirth, String schedule) {
			this.firstName = firstName;
			this.lastName = lastName;
			this.id = id;
			this.dateOfBirth = dateOfBirth;
			this.schedule = schedule;
		}

		// Getter methods to retrieve student details
		public String getFirstName() {
			return firstName;
		}

		public String getLastName() {
			return lastName;
		}

		public String getId() {
			return id;
		}

		public String getDateOfBirth() {
			return dateOfBirth;
		}

		public String getSchedule() {
			return schedule;
		}
	}

	/**
	 * Always returns the same six periods, one per line, each ending in a newline.
	 */
	private String generateFakeSchedule() {
		StringBuilder schedule = new StringBuilder();
		// Generate fake period times
		schedule.append("Period 1: 8:00 AM - 9:00 AM\n");
		schedule.append("Period 2: 9:15 AM - 10:15 AM\n");
		schedule.append("Period 3: 10:30 AM - 11:30 AM\n");
		schedule.append("Period 4: 11:45 AM - 12:45 PM\n");
		schedule.append("Period 5: 1:00 PM - 2:00 PM\n");
		schedule.append("Period 6: 2:15 PM - 3:15 PM\n");
		return schedule.toString();
	}
}
