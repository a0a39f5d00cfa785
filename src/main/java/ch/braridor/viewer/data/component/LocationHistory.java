/*
 * Records visited locations in a fixed-size ring buffer for back and forward navigation. Selection
 * events feed add, which writes at head and advances it; once the buffer is full, add also
 * advances tail to drop the oldest entry. move shifts cursor and re-fires a selection with this
 * object as source, which chromosomeSelection ignores. getLinearHistory, getLinearIndex and
 * setCursor translate between ring slots and oldest-to-newest order.
 */
package ch.braridor.viewer.data.component;

import ch.braridor.viewer.Viewer;
import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.ChromosomeSelectionEventListener;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.LocationHistoryEventObserver;
import ch.braridor.viewer.enums.EnumHistoryLocation;

/**
 * This class is responsible for the history of visits (linear). It's implemented like a ring-buffer, with a default
 * capacity of 50.
 */
public class LocationHistory implements ChromosomeSelectionEventListener
{
    public static final int DEFAULT_CAPACITY = 50;

    private final Location[] locations;
    private final int capacity;
    /**
     * head is the next slot to write, tail the oldest entry, and cursor the slot last added or
     * moved to; size never exceeds capacity.
     */
    private int size, head, tail, cursor;

    public LocationHistory(int capacity)
    {
        this.capacity = capacity;
        locations = new Location[capacity];
        ChromosomeSelectionObserver.getObserver().addChromosomeSelectionListener(this);
    }

    public LocationHistory()
    {
        this(DEFAULT_CAPACITY);
    }

    @Override
    public String toString()
    {
        StringBuilder temp = new StringBuilder();
        for (Location location : locations)
        {
            temp.append(location + " / ");
        }
        return temp.toString();
    }

    @Override
    public void chromosomeSelection(ChromosomeSelectionEvent event)
    {
        // Skips events raised by this history or the history panel, so stepping through history
        // adds no entries, and skips events flagged as dragging.
        boolean sourceNotTab = (event.getSource() != this && event.getSource() != Viewer.getDesktop().getPanelUserChoices().getPanelHistory());
        if (sourceNotTab && !event.isDragging())
        {
            add(new Location(event.getIdToHighlight(), event.getChromosomeID(), event.getFrom(), event.getTo()));
        }
    }

    public void addAll(Locations locations)
    {
        for (Location location : locations)
        {
            add(location);
        }
    }

    public void clear()
    {
        for (int i = 0; i < locations.length; i++)
        {
            locations[i] = null;
        }
        size = 0;
        head = 0;
        tail = 0;
        cursor = 0;
    }

    public void add(Location location)
    {
        // Skips a location equal to the newest entry (the slot before head), so a repeated
        // selection of the same place is stored once.
        if (!location.equals(locations[getIndex(head, capacity, -1)]))
        {
            // Writes at head regardless of cursor. Example, capacity 3 holding A, B, C (tail 0,
            // head 0): adding D overwrites slot 0, head and tail become 1, and the linear order is
            // B, C, D.
            locations[head] = location;
            cursor = head;
            head = getIndex(head, capacity, 1);
            if (size == capacity)
            {
                tail = getIndex(tail, capacity, 1);
            }
            size = Math.min(size + 1, capacity);
            LocationHistoryEventObserver.getObserver().fireNewHistory(this, this, null);
        }
    }

    public void move(EnumHistoryLocation direction)
    {
        int amount = getAmount(direction);
        // No bounds check here; hasNext tells whether the step lands on a stored entry.
        cursor = getIndex(cursor, capacity, amount);
        Location location = locations[cursor];
        ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, false, false, false);
    }

    public boolean hasNext(EnumHistoryLocation direction, int cursor)
    {
        boolean next = true;
        int amount = getAmount(direction);
        int nextIndex = getIndex(cursor, capacity, amount);
        Location location = locations[nextIndex];
        if (location == null)
        {
            next = false;
        } else
        {
            // Example, capacity 3 full, tail = head = 1, slots 1, 2, 0 holding B, C, D: BACK from
            // slot 1 finds D but cursor equals head, so it stops at the oldest; FORWARD from slot
            // 0 stops because slot 0 is the newest.
            switch (direction)
            {
                case BACK:
                    if (cursor == head)
                        next = false;
                    break;
                case FORWARD:
                    if (cursor == getIndex(head, capacity, -1))
                        next = false;
                    break;
                default:
                    break;
            }
        }
        return next;
    }

    private int getAmount(EnumHistoryLocation direction)
    {
        int amount = 0;
        switch (direction)
        {
            case BACK:
                amount = -1;
                break;
            case FORWARD:
                amount = 1;
                break;
            default:
                break;
        }
        return amount;
    }

    private int getIndex(int index, int capacity, int amount)
    {
        // Reduces the step modulo capacity so one wrap suffices; e.g. index 0, amount -1, capacity
        // 50 gives 49, and index 49, amount 1 gives 0.
        int newAmount = Math.abs(amount) % capacity;
        int newIndex = index + (int) Math.signum(amount) * newAmount;
        if (newIndex < 0)
        {
            newIndex += this.capacity;
        } else
        {
            newIndex = newIndex % capacity;
        }
        return newIndex;
    }

    public Locations getLinearHistory()
    {
        Locations locations = new Locations();
        int index = tail;
        int endIndex = head;
        // Walks oldest to newest, stopping at an empty slot or on reaching head again; when full,
        // head equals tail, so the loop covers every slot.
        while (this.locations[index] != null)
        {
            locations.add(this.locations[index]);
            index = getIndex(index, capacity, 1);
            if (index == endIndex)
                break;
        }
        return locations;
    }

    public int getLinearIndex(int index)
    {
        // Maps a ring slot to its position from the oldest entry; with tail 1 and size 3, slot 0
        // gives 2. An empty history makes the modulo divide by zero and throw ArithmeticException.
        return (index + size - tail) % size;
    }

    public void setCursor(int linearIndex)
    {
        // Inverse of getLinearIndex: tail 1, size 3, linear 2 gives slot 0; it also throws
        // ArithmeticException when size is 0.
        cursor = (tail + linearIndex) % size;
    }

    public int getCursor()
    {
        return cursor;
    }

    public int getSize()
    {
        return size;
    }

    public int getTail()
    {
        return tail;
    }

    public int getHead()
    {
        return head;
    }

    public boolean isFull()
    {
        if (this.size == this.capacity)
            return true;
        return false;
    }
}
